/*
 * Holds one official message: sender name, avatar, text and creation time, all strings exposed
 * through getters only, with no setters.
 */
package com.veltavio.zenraren.module.msg.model;

/**
 * One official message of the message centre.
 */
public class MsgResp {

    private String officalName;
    private String officalAvatar;
    private String content;
    private String createTime;

    public String getOfficalName() {
        return officalName;
    }

    public String getOfficalAvatar() {
        return officalAvatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
