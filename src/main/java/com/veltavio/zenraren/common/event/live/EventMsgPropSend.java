/*
 * Carries a prop-send notification as a single string, propNotify; toString prints only that
 * field.
 */
package com.veltavio.zenraren.common.event.live;

public class EventMsgPropSend extends EventMsgBase {
    private String propNotify;

    public String getPropNotify() {
        return propNotify;
    }

    public void setPropNotify(String propNotify) {
        this.propNotify = propNotify;
    }

    @Override
    public String toString() {
        return "EventMsgPropSend{" +
                "propNotify='" + propNotify + '\'' +
                '}';
    }
}
