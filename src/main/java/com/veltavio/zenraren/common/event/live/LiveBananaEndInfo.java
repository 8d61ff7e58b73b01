/*
 * Summary message whose counts map from snake_case JSON keys, plus a list of senders.
 * formatBananaEndInfo sets senderList, allNickName and createTime together, so the joined names
 * match the stored list.
 */
package com.veltavio.zenraren.common.event.live;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.bean.live.LiveBananaSenderItemInfo;

import java.util.List;

public class LiveBananaEndInfo extends EventMsgBase {
    @SerializedName("super_gift_num")
    private String superGiftNum;
    @SerializedName("into_num")
    private String intoNum;
    @SerializedName("lottery_count")
    private String lotteryCount;
    @SerializedName("most_tqbean")
    private String mostTqbean;
    private String allNickName;

    private String createTime;
    private List<LiveBananaSenderItemInfo> senderList;

    /**
     * Gson uses this no-arg constructor, so mostTqbean stays "0" when the JSON has no most_tqbean
     * key.
     */
    public LiveBananaEndInfo() {
        super();
        mostTqbean = "0";
    }

    public String getSuperGiftNum() {
        return superGiftNum;
    }

    public void setSuperGiftNum(String superGiftNum) {
        this.superGiftNum = superGiftNum;
    }

    public String getIntoNum() {
        return intoNum;
    }

    public void setIntoNum(String intoNum) {
        this.intoNum = intoNum;
    }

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

    public String getAllNickName() {
        return allNickName;
    }

    public void setAllNickName(String allNickName) {
        this.allNickName = allNickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<LiveBananaSenderItemInfo> getSenderList() {
        return senderList;
    }

    public void setSenderList(List<LiveBananaSenderItemInfo> senderList) {
        this.senderList = senderList;
    }

    /**
     * Joins sender nicknames with a separator character between them and none after the last. For
     * example, nicknames A, B and C give "A<sep>B<sep>C", and a null or empty list gives "". The
     * list reference itself is stored, not copied, and a null nickname is appended as the text
     * "null".
     */
    public void formatBananaEndInfo(List<LiveBananaSenderItemInfo> list, String createTime) {
        String nickNames = "";
        // Empty branch: nickNames stays "" and the list, even when null, is still stored below.
        if (list == null || list.size() == 0) {
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (i != list.size() - 1) {
                    nickNames += list.get(i).getNickname() + "\u3001";
                } else {
                    nickNames += list.get(i).getNickname();
                }
            }
        }
        this.setSenderList(list);
        this.setAllNickName(nickNames);
        this.setCreateTime(createTime);
    }
}
