/*
 * A base-message event for a treasure-chest result. It holds the participant count, the largest
 * bean amount grabbed and the winner's nickname, the chest and host ids, and a display flag. Two
 * fields map to snake_case JSON keys through Gson @SerializedName, and the rest use their own
 * field names.
 */
package com.veltavio.zenraren.common.event.live;

import com.google.gson.annotations.SerializedName;

public class EventMsgChestResultBean extends EventMsgBase{
    @SerializedName("lottery_count")
    private String lotteryCount;/*参加抢宝箱的人数*/

    @SerializedName("most_tqbean")
    private String mostTqbean = "0";/*抢到最多的太枪豆数*/
    private String nickName; /*抢到最多的人的昵称*/
    private String chestId;
    private String hostUuid;//主播id
    /**
     * Raw flag text. Only the exact string "1" counts as true in isDiaplayInMsgList.
     */
    private String isDiaplayInMsgList; 

    public String getLotteryCount() {
        return lotteryCount;
    }

    public void setLotteryCount(String lotteryCount) {
        this.lotteryCount = lotteryCount;
    }

    public String getMostTqbean() {
        return mostTqbean;
    }

    public void setMostTqbean(String mostTqbean) {
        this.mostTqbean = mostTqbean;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getChestId() {
        return chestId;
    }

    public void setChestId(String chestId) {
        this.chestId = chestId;
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public void setHostUuid(String hostUuid) {
        this.hostUuid = hostUuid;
    }

    public void setIsDiaplayInMsgList(String isDiaplayInMsgList) {
        this.isDiaplayInMsgList = isDiaplayInMsgList;
    }

    public boolean isDiaplayInMsgList() {
        // Returns false for null, "0", "true" or any value other than "1".
        return "1".equals(isDiaplayInMsgList);
    }

    @Override
    public String toString() {
        // Leaves out the inherited base-message fields.
        return "EventMsgChestResultBean{" +
                "lotteryCount='" + lotteryCount + '\'' +
                ", mostTqbean='" + mostTqbean + '\'' +
                ", nickName='" + nickName + '\'' +
                ", chestId='" + chestId + '\'' +
                ", hostUuid='" + hostUuid + '\'' +
                ", isDiaplayInMsgList='" + isDiaplayInMsgList + '\'' +
                '}';
    }
}
