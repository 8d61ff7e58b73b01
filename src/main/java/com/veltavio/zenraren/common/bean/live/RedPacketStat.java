/*
 * Gson-mapped red packet record with the sender, activity, amount, greeting, finish and ownership
 * flags, and a list of RedPacketItem entries. Flags arrive as strings and are read through isMine
 * and isFinish, which test for the exact string "1". doExtra turns the main icon and every item
 * avatar into full URLs on the image CDN from CdnConfigHelper.
 */
package com.veltavio.zenraren.common.bean.live;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.util.List;

/**
 * 描述：主播邀请送红包列表.
 */
public class RedPacketStat implements IDoExtra {

    // 我是否已经发送收到礼物返回值: 1已经发送; 其他为未发送
    @SerializedName(value = "is_mine")
    private String isMine;
    // 活动名称
    @SerializedName(value = "activity_name")
    private String activityName;
    // 送礼物的用户名
    @SerializedName(value = "send_name")
    private String sendName;
    //收到的TQ币
    private String tqbean;
    // 领取的图标
    private String icon;
    // 祝福语
    private String content;
    // 是否结束.1为已经结束，0为没有结束
    @SerializedName(value = "is_finish")
    private String isFinish;
    /**
     * Entries whose avatars doExtra rewrites; when null they are skipped.
     */
    private List<RedPacketItem> list;
    private String sex;

    /**
     * True only for "1"; null, "0" or any other text gives false, and there is no getter for the
     * raw string.
     */
    public boolean isMine() {

        return "1".equals(isMine);
    }

    public void setIsMine(String isMine) {
        this.isMine = isMine;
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

    public String getIsFinish() {
        return isFinish;
    }

    /**
     * Same rule as isMine: only "1" means finished, while getIsFinish still exposes the raw value.
     */
    public boolean isFinish(){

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

    /**
     * The icon is rewritten with no emptiness check, unlike the level icons in the wealth list, so
     * getFullUrl receives whatever was parsed, including null.
     */
    @Override
    public void doExtra(IResponseInfo iResponseInfo) {
        //头像
        setIcon(ImageUrlUtils.getFullUrl(getIcon(), CdnConfigHelper.getInstance().getImageCdn()));
        if (list != null) {
            for (RedPacketItem redPacketItem : list) {
                redPacketItem.setAvatar(ImageUrlUtils.getFullUrl(redPacketItem.getAvatar(), CdnConfigHelper.getInstance().getImageCdn()));
            }
        }
    }
}
