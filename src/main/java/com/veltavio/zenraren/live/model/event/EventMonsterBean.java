/*
 * Holds the monster scene data: a start status, the background and monster image addresses, and
 * how many hearts one destroyed point adds, along with the heart image. isMonsterStarted is true
 * only for status "1", so null or any other value reads as not started.
 */
package com.veltavio.zenraren.live.model.event;

import com.veltavio.zenraren.common.event.live.EventMsgBase;

import com.blankj.utilcode.util.StringUtils;

/**
 * 二饼怪兽
 */
public class EventMonsterBean extends EventMsgBase {
    /**怪兽状态 0=未开始 1=开始*/
    private String status;

    /**是否开始*/
    public boolean isMonsterStarted() {
        return "1".equals(status);
    }

    /**背景图地址url*/
    private String sceneryImg;
    /**怪兽图地址url*/
    private String monsterImg;
    /**摧毁一个点cp值可增加的心数，为空时返回"0"*/
    private String loveCount;
    /**心的图片地址*/
    private String loveImg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSceneryImg() {
        return sceneryImg;
    }

    public void setSceneryImg(String sceneryImg) {
        this.sceneryImg = sceneryImg;
    }

    public String getMonsterImg() {
        return monsterImg;
    }

    public void setMonsterImg(String monsterImg) {
        this.monsterImg = monsterImg;
    }

    /**
     * StringUtils.isEmpty treats both null and "" as empty, so callers get "0" in those cases. A
     * whitespace-only value is returned unchanged, and the setter always stores the raw value.
     */
    public String getLoveCount() {
        if(StringUtils.isEmpty(loveCount)){
            return "0";
        }
        return loveCount;
    }

    public void setLoveCount(String loveCount) {
        this.loveCount = loveCount;
    }

    public String getLoveImg() {
        return loveImg;
    }

    public void setLoveImg(String loveImg) {
        this.loveImg = loveImg;
    }
}
