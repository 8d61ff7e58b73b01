/*
 * Holds a pirate chest event: remaining count, countdown, ship id, host uuid, sender name and
 * avatar, and lifetime. The ints come from snake-case keys and stay 0 when a key is absent.
 * Nothing rewrites the avatar, which is bound from "send_avatar".
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;

public class LiveChestPirateBean {
    @SerializedName("left_num")
    private int leftNum;
    /**
     * Bound from the single word "countdown", not a snake-case key. The value is used as received,
     * and nothing here decrements it.
     */
    @SerializedName("countdown")
    private int countDown;
    @SerializedName("ship_id")
    private String shipId;
    @SerializedName("host_uuid")
    private String hostUuid;

    @SerializedName("send_name")
    private String sendName;
    @SerializedName("send_avatar")
    private String avatar;

    @SerializedName("life_time")
    private int lifeTime;

    public int getLeftNum() {
        return leftNum;
    }

    public void setLeftNum(int leftNum) {
        this.leftNum = leftNum;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public String getShipId() {
        return shipId;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLifeTime() {
        return lifeTime;
    }

    public void setLifeTime(int lifeTime) {
        this.lifeTime = lifeTime;
    }
}
