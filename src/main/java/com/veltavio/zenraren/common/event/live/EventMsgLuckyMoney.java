/*
 * A base-message event for a lucky-money grab: who grabbed it, how many beans were given and the
 * giver's nickname. All are kept as plain strings with no derived values.
 */
package com.veltavio.zenraren.common.event.live;

public class EventMsgLuckyMoney extends EventMsgBase {
    private String accountUuid; //抢到幸运红包用户Uuid
    private String nickName; //抢到幸运红包用户nickName
    /**
     * The amount is text that is neither parsed nor validated here, so callers must convert it
     * themselves.
     */
    private String taBeanCount;//赠送的太枪豆数量
    private String fromNickName;//赠送人昵称

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTaBeanCount() {
        return taBeanCount;
    }

    public void setTaBeanCount(String taBeanCount) {
        this.taBeanCount = taBeanCount;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    @Override
    public String toString() {
        // Prints the four fields declared here and none of the inherited base-message fields.
        return "EventMsgLuckyMoney{" +
                "accountUuid='" + accountUuid + '\'' +
                ", nickName='" + nickName + '\'' +
                ", taBeanCount='" + taBeanCount + '\'' +
                ", fromNickName='" + fromNickName + '\'' +
                '}';
    }
}
