// Stand-in for RongCloud IMLib (not served by any registry): the body of a message, with its sender's user info; encode() gives the bytes sent (each kind also has a constructor from them).
package io.rong.imlib.model;

public abstract class MessageContent {

    private UserInfo userInfo;

    /** The content as sent to the other side; the kind's (byte[]) constructor reads it back. */
    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
