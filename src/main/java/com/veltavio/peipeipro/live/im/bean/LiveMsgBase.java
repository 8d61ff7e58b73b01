package com.veltavio.peipeipro.live.im.bean;

/**
 * Base of the live room's chat rows; the type picks the row's binder ("1" is text).
 */
public class LiveMsgBase {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
