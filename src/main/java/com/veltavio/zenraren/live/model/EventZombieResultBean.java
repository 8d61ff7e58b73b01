/*
 * Holds the outcome of one zombie round. isSuccessed, isFailed and isDead test zombieResult
 * against "1", "2" and "3", so at most one is true and other values make all three false.
 */
package com.veltavio.zenraren.live.model;

public class EventZombieResultBean {

    private String     activityType;
    /**
     * Starts at -1 rather than 0, so a result whose countdown was never set can be told apart from
     * one set to zero.
     */
    private int        approachedCountDown = -1;
    private String     zombieResult;   // 1 被消灭 2 接近主播 3 僵尸吃脑
    /**
     * The level is a String here, unlike the int zombieLevel in EventZombieRankBean.
     */
    private String     zombieLevel;

    public boolean isSuccessed() {
        return "1".equals(zombieResult);
    }

    public boolean isFailed() {
        return "2".equals(zombieResult);
    }

    public boolean isDead() {
        return "3".equals(zombieResult);
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getZombieResult() {
        return zombieResult;
    }

    public void setZombieResult(String zombieResult) {
        this.zombieResult = zombieResult;
    }

    public String getZombieLevel() {
        return zombieLevel;
    }

    public void setZombieLevel(String zombieLevel) {
        this.zombieLevel = zombieLevel;
    }

    public int getApproachedCountDown() {
        return approachedCountDown;
    }

    public void setApproachedCountDown(int approachedCountDown) {
        this.approachedCountDown = approachedCountDown;
    }

}
