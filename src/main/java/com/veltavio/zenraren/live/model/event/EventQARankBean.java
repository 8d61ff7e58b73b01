/*
 * Event payload for a question round, extending EventMsgBase. The status code takes four values,
 * which the predicates read. The other fields carry timing, stage, number, money and icon values
 * with no validation.
 */
package com.veltavio.zenraren.live.model.event;

import com.veltavio.zenraren.common.event.live.EventMsgBase;

public class EventQARankBean extends EventMsgBase {

    /**
     * Four mutually exclusive checks on the status codes "1" to "4"; null, "0" or any other string
     * makes every one return false.
     */
    public boolean isPreview(){
        return "1".equals(status);
    }

    public boolean isTimeDown(){
        return "2".equals(status);
    }

    public boolean isQuestion(){
        return "3".equals(status);
    }

    public boolean isFinished(){
        return "4".equals(status);
    }

    private String status;
    /**
     * nextTime is a long while timeDwon is an int; no units are fixed here and both default to 0.
     */
    private long nextTime;
    private int timeDwon;
    private String currentStage;
    private String currentNum;
    private String money;
    private String icon;

    public String getReviveCount() {
        return reviveCount;
    }

    public void setReviveCount(String reviveCount) {
        this.reviveCount = reviveCount;
    }

    //复活次数
    private String reviveCount;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getNextTime() {
        return nextTime;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    public int getTimeDwon() {
        return timeDwon;
    }

    public void setTimeDwon(int timeDwon) {
        this.timeDwon = timeDwon;
    }

    public String getCurrentStage() {
        return currentStage;
    }

    public void setCurrentStage(String currentStage) {
        this.currentStage = currentStage;
    }

    public String getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(String currentNum) {
        this.currentNum = currentNum;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
