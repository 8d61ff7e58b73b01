/*
 * Holds both sides of a pk match: nickname, avatar and win count for the host, the same plus a
 * UUID for the matched host, and an isPkPlus flag. Win counts are kept as strings, not numbers.
 * Subclasses such as EventPkAgoraMatchBean set isPkPlus to true in their own constructors, which
 * run after this one.
 */
package com.veltavio.zenraren.live.model.event;

/**
 * pk匹配信令
 */
public class EventPkMatchBean {
    /**主播昵称*/
    private String hostNickName;
    /**主播头像*/
    private String hostAvatar;
    /**主播 胜利次数*/
    private String hostWinTimes;

    /**匹配主播UUID*/
    private String matchUuid;
    /**匹配主播昵称*/
    private String matchNickName;
    /**匹配主播头像*/
    private String matchAvatar;
    /**匹配主播 胜利次数*/
    private String matchWinTimes;

    /**
     * The initializer and the constructor both set false. A subclass constructor that calls
     * setPkPlus(true) runs after both, so its value is the one that stays.
     */
    private boolean isPkPlus=false;

    public EventPkMatchBean() {
        setPkPlus(false);
    }

    public String getHostNickName() {
        return hostNickName;
    }

    public void setHostNickName(String hostNickName) {
        this.hostNickName = hostNickName;
    }

    public String getHostAvatar() {
        return hostAvatar;
    }

    public void setHostAvatar(String hostAvatar) {
        this.hostAvatar = hostAvatar;
    }

    public String getHostWinTimes() {
        return hostWinTimes;
    }

    public void setHostWinTimes(String hostWinTimes) {
        this.hostWinTimes = hostWinTimes;
    }

    public String getMatchUuid() {
        return matchUuid;
    }

    public void setMatchUuid(String matchUuid) {
        this.matchUuid = matchUuid;
    }

    public String getMatchNickName() {
        return matchNickName;
    }

    public void setMatchNickName(String matchNickName) {
        this.matchNickName = matchNickName;
    }

    public String getMatchAvatar() {
        return matchAvatar;
    }

    public void setMatchAvatar(String matchAvatar) {
        this.matchAvatar = matchAvatar;
    }

    public String getMatchWinTimes() {
        return matchWinTimes;
    }

    public void setMatchWinTimes(String matchWinTimes) {
        this.matchWinTimes = matchWinTimes;
    }

    public boolean isPkPlus() {
        return isPkPlus;
    }

    public void setPkPlus(boolean pkPlus) {
        isPkPlus = pkPlus;
    }
}
