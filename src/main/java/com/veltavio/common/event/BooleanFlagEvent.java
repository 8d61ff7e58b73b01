/*
 * Carries one boolean flag, settable after construction, as an event payload.
 */
package com.veltavio.common.event;

public class BooleanFlagEvent {

    boolean flag;

    public BooleanFlagEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
