/*
 * Holds a red packet draw's name, finish flag, sender, tqbean, sex, icon, content, mine flag and a
 * list of RedPacketItem entries. Flags arrive as strings, and isFinish and isMine turn them into
 * booleans. doExtra resolves the icon and every item avatar against the image base from
 * CdnConfigHelper.
 */
package com.veltavio.zenraren.call.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import com.veltavio.zenraren.common.bean.live.RedPacketItem;

import java.util.List;

/**
 * 红包抽奖活动数据
 */
public class RedPacketStat implements IDoExtra {

    @SerializedName("activity_name")
    private String activityName;
    @SerializedName("is_finish")
    private String isFinish;
    @SerializedName("send_name")
    private String sendName;
    private String tqbean;
    private String sex;
    private String icon;
    private List<RedPacketItem> list;
    @SerializedName("is_mine")
    private String isMine;
    private String content;


    /**
     * True only when is_mine is exactly "1". Null, "0", "true" or any other value gives false, and
     * calling equals on the literal avoids a NullPointerException on null.
     */
    public boolean isMine() {
        return "1".equals(isMine);
    }

    /**
     * The setter is named setIsMine while the getter is the boolean isMine, so there is no getter
     * for the raw string.
     */
    public void setIsMine(String mine) {
        isMine = mine;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getTqbean() {
        return tqbean;
    }

    public void setTqbean(String tqbean) {
        this.tqbean = tqbean;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the raw is_finish string, alongside isFinish(), which reduces it to a boolean.
     */
    public String getIsFinish() {
        return isFinish;
    }

    /**
     * Same rule as isMine: only "1" counts as finished.
     */
    public boolean isFinish() {
        return "1".equals(isFinish);
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<RedPacketItem> getList() {
        return list;
    }

    public void setList(List<RedPacketItem> list) {
        this.list = list;
    }

    @Override
    public void doExtra(IResponseInfo info) {
        setIcon(ImageUrlUtils.resolveImageUrl(getIcon(), CdnConfigHelper.getInstance().getImageUrl()));
        // A missing list is skipped. Items are changed in place, and each avatar is resolved with
        // the same image base used for the icon.
        if (list != null) {
            for (RedPacketItem item : list) {
                item.setAvatar(ImageUrlUtils.resolveImageUrl(item.getAvatar(), CdnConfigHelper.getInstance().getImageUrl()));
            }
        }
    }
}
