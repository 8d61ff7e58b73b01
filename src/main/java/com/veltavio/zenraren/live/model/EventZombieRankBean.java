/*
 * Carries the state of the zombie activity in a live room as an event message, turning string
 * codes into booleans by fixed comparisons. The static isSupportActivity lets a caller test a raw
 * type string before it has a bean, and the instance form applies the same test to activityType.
 * Every predicate compares against a literal, so null or unknown codes make it false.
 */
package com.veltavio.zenraren.live.model;

import com.veltavio.zenraren.common.event.live.EventMsgBase;

public class EventZombieRankBean extends EventMsgBase {

    /**
     * The only activity type that isSupportActivity accepts; the match is exact and
     * case-sensitive.
     */
    public static final String ACTIVITY_ZOMBIE = "zombies";

    private String activityType;
    private String status;// 0挑战未开始;1正在挑战;2挑战结束
    private String activityIcon;
    private int mindCount;
    private int zombieLevel;
    private int zombieMoveAllTime;
    private int zombieMoveLeftTime;
    /**
     * Hit points are longs, while the attack interval and attack time are floats; this class only
     * stores them and does no arithmetic on them.
     */
    private long zombieAllHp;
    private long zombieLeftHp;
    private float peaAttackInterval;
    private float peaAttackTime;
    private int mindReviveDownTime;
    private String gameResult;// 2 惩罚


    public boolean isSupportActivity() {
        // Delegates to the static check so both paths share one definition of a supported type.
        return isSupportActivity(activityType);
    }

    public static boolean isSupportActivity(String type) {
        // Called on the constant, so a null type gives false instead of throwing.
        return ACTIVITY_ZOMBIE.equals(type);
    }

    public boolean isPending() {
        // isPending, isAttacking and isMindOver test status against "0", "1" and "2", so at most
        // one of them is true at a time.
        return "0".equals(status);
    }

    public boolean isAttacking() {
        return "1".equals(status);
    }

    public boolean isMindOver() {
        return "2".equals(status);
    }

    public boolean isPunish() {
        // Any gameResult other than "2", including null, gives false.
        return "2".equals(gameResult);
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getActivityIcon() {
        return activityIcon;
    }

    public void setActivityIcon(String activityIcon) {
        this.activityIcon = activityIcon;
    }

    public int getMindCount() {
        return mindCount;
    }

    public void setMindCount(int mindCount) {
        this.mindCount = mindCount;
    }

    public int getZombieLevel() {
        return zombieLevel;
    }

    public void setZombieLevel(int zombieLevel) {
        this.zombieLevel = zombieLevel;
    }

    public int getZombieMoveAllTime() {
        return zombieMoveAllTime;
    }

    public void setZombieMoveAllTime(int zombieMoveAllTime) {
        this.zombieMoveAllTime = zombieMoveAllTime;
    }

    public int getZombieMoveLeftTime() {
        return zombieMoveLeftTime;
    }

    public void setZombieMoveLeftTime(int zombieMoveLeftTime) {
        this.zombieMoveLeftTime = zombieMoveLeftTime;
    }

    public long getZombieAllHp() {
        return zombieAllHp;
    }

    public void setZombieAllHp(long zombieAllHp) {
        this.zombieAllHp = zombieAllHp;
    }

    public long getZombieLeftHp() {
        return zombieLeftHp;
    }

    public void setZombieLeftHp(long zombieLeftHp) {
        this.zombieLeftHp = zombieLeftHp;
    }

    public float getPeaAttackInterval() {
        return peaAttackInterval;
    }

    public void setPeaAttackInterval(float peaAttackInterval) {
        this.peaAttackInterval = peaAttackInterval;
    }

    public float getPeaAttackTime() {
        return peaAttackTime;
    }

    public void setPeaAttackTime(float peaAttackTime) {
        this.peaAttackTime = peaAttackTime;
    }

    public int getMindReviveDownTime() {
        return mindReviveDownTime;
    }

    public void setMindReviveDownTime(int mindReviveDownTime) {
        this.mindReviveDownTime = mindReviveDownTime;
    }

    public String getGameResult() {
        return gameResult;
    }

    public void setGameResult(String gameResult) {
        this.gameResult = gameResult;
    }
}
