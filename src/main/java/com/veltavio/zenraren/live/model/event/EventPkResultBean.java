/*
 * Event payload for the end of a PK round: both sides' names, avatars and gift counts, the result
 * code, and an MVP entry with its kill count. It does not extend EventMsgBase. Unlike the rank
 * bean, it stores hostWinTimes as an int. The string codes in pkResult and pkStatus are read
 * through the boolean predicates.
 */
package com.veltavio.zenraren.live.model.event;

public class EventPkResultBean {
    private String hostName;
    private String hostAvatar;
    private long hostGiftCount;
    private String matchName;
    private String matchAvatar;
    private long matchGiftCount;
    private String pkResult;
    /**
     * An int here, so a value copied from the rank bean's string tally must be parsed first.
     */
    private int hostWinTimes;

    private String pkStatus;
    private String mvpUuid;
    private String mvpNickName;
    private String mvpAvatar;
    /**
     * Kept as a string, like killNum in the rank bean.
     */
    private String killNum;
    private String faceUnityId;


    /**
     * Uses the same result codes as the rank bean, "1", "-1" and "0"; null or any other value
     * makes all three false.
     */
    public boolean isSuccessed(){
        return "1".equals(pkResult);
    }

    public boolean isFailed(){
        return "-1".equals(pkResult);
    }

    public boolean isDraw(){
        return "0".equals(pkResult);
    }

    /**
     * Only "1" and "2" are recognised in pkStatus; null or "0" leave both predicates false, so a
     * result with neither flag set is possible.
     */
    public boolean isWinNew(){
        return "1".equals(pkStatus);
    }

    public boolean isWinBreak(){
        return "2".equals(pkStatus);
    }

    /**
     * Both the initializer and the constructor leave this false, so a new bean reports false until
     * setPkPlus(true) is called.
     */
    private boolean isPkPlus = false;

    public EventPkResultBean() {
        setPkPlus(false);
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getHostAvatar() {
        return hostAvatar;
    }

    public void setHostAvatar(String hostAvatar) {
        this.hostAvatar = hostAvatar;
    }

    public long getHostGiftCount() {
        return hostGiftCount;
    }

    public void setHostGiftCount(long hostGiftCount) {
        this.hostGiftCount = hostGiftCount;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getMatchAvatar() {
        return matchAvatar;
    }

    public void setMatchAvatar(String matchAvatar) {
        this.matchAvatar = matchAvatar;
    }

    public long getMatchGiftCount() {
        return matchGiftCount;
    }

    public void setMatchGiftCount(long matchGiftCount) {
        this.matchGiftCount = matchGiftCount;
    }

    public String getPkResult() {
        return pkResult;
    }

    public void setPkResult(String pkResult) {
        this.pkResult = pkResult;
    }

    public int getHostWinTimes() {
        return hostWinTimes;
    }

    public void setHostWinTimes(int hostWinTimes) {
        this.hostWinTimes = hostWinTimes;
    }

    public String getPkStatus() {
        return pkStatus;
    }

    public void setPkStatus(String pkStatus) {
        this.pkStatus = pkStatus;
    }

    public String getMvpUuid() {
        return mvpUuid;
    }

    public void setMvpUuid(String mvpUuid) {
        this.mvpUuid = mvpUuid;
    }

    public String getMvpNickName() {
        return mvpNickName;
    }

    public void setMvpNickName(String mvpNickName) {
        this.mvpNickName = mvpNickName;
    }

    public String getMvpAvatar() {
        return mvpAvatar;
    }

    public void setMvpAvatar(String mvpAvatar) {
        this.mvpAvatar = mvpAvatar;
    }

    public String getKillNum() {
        return killNum;
    }

    public void setKillNum(String killNum) {
        this.killNum = killNum;
    }

    public boolean isPkPlus() {
        return isPkPlus;
    }

    public void setPkPlus(boolean pkPlus) {
        isPkPlus = pkPlus;
    }

    public String getFaceUnityId() {
        return faceUnityId;
    }

    public void setFaceUnityId(String faceUnityId) {
        this.faceUnityId = faceUnityId;
    }
}
