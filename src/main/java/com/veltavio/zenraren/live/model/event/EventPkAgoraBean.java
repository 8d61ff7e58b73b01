/*
 * Extends EventPkRankBean with the current win streak in match fights, a reset flag and the
 * wheel's index and title. Its constructor calls setPkPlus(true).
 */
package com.veltavio.zenraren.live.model.event;

public class EventPkAgoraBean extends EventPkRankBean {
    /**匹配战中当前连胜次数*/
    private int matchCurrentWinStreakTimes;

    private boolean isResetOldPk;
    /**轮盘Index*/
    private String luckyWheelIndex;

    /**轮盘当前标题*/
    private String luckyWheelTitle;

    /**
     * Runs after the superclass constructor, so the true set here replaces whatever that
     * constructor set.
     */
    public EventPkAgoraBean() {
        setPkPlus(true);
    }

    public int getMatchCurrentWinStreakTimes() {
        return matchCurrentWinStreakTimes;
    }

    public void setMatchCurrentWinStreakTimes(int matchCurrentWinStreakTimes) {
        this.matchCurrentWinStreakTimes = matchCurrentWinStreakTimes;
    }

    public boolean isResetOldPk() {
        return isResetOldPk;
    }

    public void setResetOldPk(boolean resetOldPk) {
        isResetOldPk = resetOldPk;
    }

    public String getLuckyWheelIndex() {
        return luckyWheelIndex;
    }

    public void setLuckyWheelIndex(String luckyWheelIndex) {
        this.luckyWheelIndex = luckyWheelIndex;
    }

    public String getLuckyWheelTitle() {
        return luckyWheelTitle;
    }

    public void setLuckyWheelTitle(String luckyWheelTitle) {
        this.luckyWheelTitle = luckyWheelTitle;
    }
}
