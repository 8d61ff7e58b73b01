/*
 * Carries one moment uuid string, set at construction and replaceable later through the setter.
 */
package com.veltavio.zenraren.comment.event;

public class EventMomentDel {
    private String momentUuid;
    public EventMomentDel(String momentUuid){
        this.momentUuid = momentUuid;
    }

    public String getMomentUuid() {
        return momentUuid;
    }

    public void setMomentUuid(String momentUuid) {
        this.momentUuid = momentUuid;
    }

}
