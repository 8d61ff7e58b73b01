/*
 * Holds one contributor entry: avatar, account id, resource id, a more flag and a contributed
 * count kept as a string.
 */
package com.veltavio.zenraren.live.model.event;

/**
 * 贡献榜用户数据
 */
public class EventMsgDevoteInfo {
    // 头像
    private String avatar;
    // 用户的uuid
    private String accountUuid;

    // 贡献榜前三名需要设置一个资源id
    private int resId;

    /**
     * Written through setIsMore and read through getInMore; it defaults to false.
     */
    private boolean isMore;

    //已贡献数
    private String  hadDevote;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getAccountUuid() {
        return accountUuid;
    }


    public void setIsMore(boolean isMore) {
        this.isMore = isMore;
    }

    public boolean getInMore() {
        return isMore;
    }

    /**
     * Writes the same resId field that getResId returns.
     */
    public void setResid(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    public String getHadDevote() {
        return hadDevote;
    }

    public void setHadDevote(String hadDevote) {
        this.hadDevote = hadDevote;
    }

    /**
     * Prints only avatar and accountUuid and leaves out resId, isMore and hadDevote, for example
     * {avatar='a.png', accountUuid='u1'}.
     */
    @Override
    public String toString() {
        return "{" +
                "avatar='" + avatar + '\'' +
                ", accountUuid='" + accountUuid + '\'' +
                '}';
    }

}
