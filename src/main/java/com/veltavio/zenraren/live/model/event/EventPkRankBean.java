/*
 * Event payload for a PK round, extending EventMsgBase, with one set of fields for the host side
 * and one for the match side. The PK state and result arrive as string codes. The boolean
 * predicates turn those codes into checks, so callers can test isPking() or isSuccessed() instead
 * of comparing strings themselves. Gift counts are stored as longs and win tallies as strings.
 */
package com.veltavio.zenraren.live.model.event;

import com.veltavio.zenraren.common.event.live.EventMsgBase;

public class EventPkRankBean extends EventMsgBase {

    /**
     * Each state predicate puts the constant first in equals, so a null pkState makes all three
     * return false instead of throwing. A code outside "0" to "2" also makes all three false.
     */
    public boolean isPkPreparing(){
        return "0".equals(pkState);
    }

    public boolean isPking(){
        return "1".equals(pkState);
    }

    public boolean isPkFinished(){
        return "2".equals(pkState);
    }

    /**
     * The result predicates follow the same rule: with pkResult null or any other string such as
     * "2", none of the three is true, so callers need a fallback branch.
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
     * Only the exact string "1" counts as true, so values such as "true" or null give false.
     */
    public boolean isPunish(){
        return "1".equals(isPunish);
    }


    /**
     * pkState pk状态
     * 0:pk准备中,1为pk倒计时，2为展示pk结果
     */
    private String pkState;
    /**
     * A plain long with no unit enforced here; it is 0 until set.
     */
    private long pkCountDown;

    private long hostGiftCount;
    /**
     * Win tallies are kept as strings, so any numeric use must parse them and handle null or
     * non-numeric text.
     */
    private String hostWinTimes;
    private String hostMaxWinStreakTimes;

    /**
     * These opponent fields mirror the host fields; matchGiftCount and hostGiftCount are both
     * longs, so the two can be compared directly.
     */
    private String matchUuid;
    private String matchNickName;
    private String matchAvatar;
    private long matchGiftCount;

    /**
     * pkResult   //1pk胜利,-1pk失败,0 平局
     */
    private String pkResult;
    private String hostAvatar;
    private String hostNickName;
    /**
     * 是否为惩罚pk
     */
    private String isPunish;

    public String getPkState() {
        return pkState;
    }

    public void setPkState(String pkState) {
        this.pkState = pkState;
    }

    public long getPkCountDown() {
        return pkCountDown;
    }

    public void setPkCountDown(long pkCountDown) {
        this.pkCountDown = pkCountDown;
    }

    public long getHostGiftCount() {
        return hostGiftCount;
    }

    public void setHostGiftCount(long hostGiftCount) {
        this.hostGiftCount = hostGiftCount;
    }

    public String getHostWinTimes() {
        return hostWinTimes;
    }

    public void setHostWinTimes(String hostWinTimes) {
        this.hostWinTimes = hostWinTimes;
    }

    public String getHostMaxWinStreakTimes() {
        return hostMaxWinStreakTimes;
    }

    public void setHostMaxWinStreakTimes(String hostMaxWinStreakTimes) {
        this.hostMaxWinStreakTimes = hostMaxWinStreakTimes;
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

    public String getHostAvatar() {
        return hostAvatar;
    }

    public void setHostAvatar(String hostAvatar) {
        this.hostAvatar = hostAvatar;
    }

    public String getHostNickName() {
        return hostNickName;
    }

    public void setHostNickName(String hostNickName) {
        this.hostNickName = hostNickName;
    }

    public String getIsPunish() {
        return isPunish;
    }

    public void setIsPunish(String isPunish) {
        this.isPunish = isPunish;
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public String getHostCurrentWinStreakTimes() {
        return hostCurrentWinStreakTimes;
    }

    public void setHostCurrentWinStreakTimes(String hostCurrentWinStreakTimes) {
        this.hostCurrentWinStreakTimes = hostCurrentWinStreakTimes;
    }

    public String getKillNum() {
        return killNum;
    }

    public void setKillNum(String killNum) {
        this.killNum = killNum;
    }

    /**
     * Declared after their accessors; these three strings stay null until their setters run.
     */
    private String hostUuid;
    private String hostCurrentWinStreakTimes;
    private String killNum;

    /**
     * Starts false and changes only through setPkPlus; the setter name drops the is prefix.
     */
    private boolean isPkPlus = false;

    public boolean isPkPlus() {
        return isPkPlus;
    }

    public void setPkPlus(boolean pkPlus) {
        isPkPlus = pkPlus;
    }
}
