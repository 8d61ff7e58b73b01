/*
 * Carries a user's voice-room account data as raw strings and turns the chat and host flags into
 * booleans.
 */
package com.veltavio.zenraren.common.bean;

/**
 * 用户在语聊房相关的账户信息
 */
public class UserLiveAccountInfo {
    private String is_chat;
    private String is_host;
    private String wealth_level;
    private String tqbean;

    public UserLiveAccountInfo() {
    }

    /**
     * Only the exact string "1" gives true; null, empty, "0" or any other text gives false.
     */
    public boolean isChat() {
        return "1".equals(is_chat);
    }

    public void setIs_chat(String is_chat) {
        this.is_chat = is_chat;
    }

    /**
     * Same rule as isChat: true only when is_host is exactly "1".
     */
    public boolean isHost() {
        return "1".equals(is_host);
    }

    public void setIs_host(String is_host) {
        this.is_host = is_host;
    }

    public String getWealth_level() {
        return wealth_level;
    }

    public void setWealth_level(String wealth_level) {
        this.wealth_level = wealth_level;
    }

    public String getTqbean() {
        return tqbean;
    }

    public void setTqbean(String tqbean) {
        this.tqbean = tqbean;
    }
}
