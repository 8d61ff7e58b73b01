package com.veltavio.zenraren.common.bean;

/**
 * Holds three push-notification switches: go-live reminders, private messages and messages from
 * strangers. Each is an unparsed string, and nothing here converts the values to booleans or
 * checks them.
 */
public class PeiPushConfigEntity {
    /**
     * 开播提醒
     */
    private String is_start_show_on;
    /**
     * 私信推送
     */
    private String is_letter_on;

    /**
     * 陌生人私信
     */
    private String is_stranger_on;

    public String getIs_start_show_on() {
        return is_start_show_on;
    }

    public void setIs_start_show_on(String is_start_show_on) {
        this.is_start_show_on = is_start_show_on;
    }

    public String getIs_stranger_on() {
        return is_stranger_on;
    }

    public void setIs_stranger_on(String is_stranger_on) {
        this.is_stranger_on = is_stranger_on;
    }

    public String getIs_letter_on() {
        return is_letter_on;
    }

    public void setIs_letter_on(String is_letter_on) {
        this.is_letter_on = is_letter_on;
    }
}
