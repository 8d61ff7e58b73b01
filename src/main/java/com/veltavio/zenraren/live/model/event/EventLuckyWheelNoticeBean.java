/*
 * Holds one lucky wheel message. The action string selects invite, accept or cancel through exact,
 * case-sensitive matches, so null or any other value makes all three checks false. The other
 * fields carry the round counter, banner title, admin text, image address and an optional wheel
 * item, each returned exactly as stored.
 */
package com.veltavio.zenraren.live.model.event;

import com.veltavio.zenraren.live.model.LiveLuckyWheelInfoBean;

/**
 * 幸运大转盘数据信令
 */
public class EventLuckyWheelNoticeBean {
    /**动作类型 invite 发送邀请， accept：同意邀请，cancel:取消邀请*/
    private String action;
    /**当 action = "invite" 时的提示*/
    private String content;
    /**
     * Like the other int fields, this reads 0 when the message never set it.
     */
    private int wheelMaxCount;
    /**当前转数*/
    private int wheelIndex;
    /**转盘横幅标题*/
    private String wheelTitle;
    /**admin提示语*/
    private String text;
    /**url,绝对路径*/
    private String wheelPic;
    /**每次不一定有*/
    private LiveLuckyWheelInfoBean.LuckyWheelItemBean wheelItemBean;

    /**
     * An exact match is required, so "Invite" or " invite" does not count.
     */
    public boolean isInvite(){
        return "invite".equals(action);
    }

    public boolean isAccept(){
        return "accept".equals(action);
    }

    public boolean isCancel(){
        return "cancel".equals(action);
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getWheelMaxCount() {
        return wheelMaxCount;
    }

    public void setWheelMaxCount(int wheelMaxCount) {
        this.wheelMaxCount = wheelMaxCount;
    }

    public int getWheelIndex() {
        return wheelIndex;
    }

    public void setWheelIndex(int wheelIndex) {
        this.wheelIndex = wheelIndex;
    }

    public String getWheelTitle() {
        return wheelTitle;
    }

    public void setWheelTitle(String wheelTitle) {
        this.wheelTitle = wheelTitle;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getWheelPic() {
        return wheelPic;
    }

    public void setWheelPic(String wheelPic) {
        this.wheelPic = wheelPic;
    }

    /**
     * Can be null when the message carries no item, so callers need a null check before using it.
     */
    public LiveLuckyWheelInfoBean.LuckyWheelItemBean getWheelItemBean() {
        return wheelItemBean;
    }

    public void setWheelItemBean(LiveLuckyWheelInfoBean.LuckyWheelItemBean wheelItemBean) {
        this.wheelItemBean = wheelItemBean;
    }
}
