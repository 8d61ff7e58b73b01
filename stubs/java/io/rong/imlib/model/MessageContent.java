// Stand-in for RongCloud IMLib (not served by any registry): the body of a message, with its sender's user info.
package io.rong.imlib.model;

public abstract class MessageContent {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
