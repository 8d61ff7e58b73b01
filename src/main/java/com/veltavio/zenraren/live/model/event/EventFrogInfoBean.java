/*
 * Holds the data of a frog support round: current and maximum counts, a prize queue, the top
 * spender's id, sex and name, and two countdown values. The three state checks compare the string
 * state with "0", "1" and "2", so null or any other value makes all of them false. Setting prize
 * also parses it into prizeList, and getPrizeList never returns null.
 */
package com.veltavio.zenraren.live.model.event;

import com.veltavio.zenraren.common.event.live.EventMsgBase;

import com.google.gson.reflect.TypeToken;
import com.veltavio.base.http.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class EventFrogInfoBean extends EventMsgBase {
    public static final String ACTIVITY_FROG = "frog";
    /**
     * 0 应援团等待态
     * 1 显示应援进度
     * 2 周星态
     */
    private String state;
    /**当前应援数*/
    private long currentCount;
    /**应援上限*/
    private long MaxCount;
    /**奖品*/
    private String prize;
    /**ID*/
    private int loveId;
    /**土豪的actUuid*/
    private String  tuhaoUuid;
    /**土豪性别(0女，1男)*/
    private String  tuhaoSex;
    /**土豪姓名*/
    private String  tuhaoName;
    /**应援战ID*/
    private int  warId;
    /**奖品队列*/
    private List<Integer> prizeList;

    /**距离下一波时间*/
    private int  leftTimeDown;
    /**一波应援时间*/
    private int  maxTimeDwon;


    public boolean isWait(){
        return "0".equals(state);
    }

    public boolean isOpen(){
        return "1".equals(state);
    }

    public boolean isTogether(){
        return "2".equals(state);
    }

    /**
     * Only the exact string "1" counts as male; null, "0" or any other value returns false.
     */
    public boolean isMale(){
        return "1".equals(tuhaoSex);
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(long currentCount) {
        this.currentCount = currentCount;
    }

    public long getMaxCount() {
        return MaxCount;
    }

    public void setMaxCount(long maxCount) {
        MaxCount = maxCount;
    }

    public String getPrize() {
        return prize;
    }

    /**
     * prize must be a JSON array of integers: "[3,5,8]" yields prizeList [3, 5, 8]. A null prize
     * makes Gson return null, which getPrizeList later turns into an empty list, while malformed
     * JSON makes Gson throw before prizeList changes.
     */
    public void setPrize(String prize) {
        this.prize = prize;
        // Parsing happens on every set, so prize and prizeList stay in step; GsonUtils.getGson() and the raw
        // cast are used as they stand.
        setPrizeList((List<Integer>) GsonUtils.getGson().fromJson(prize, new TypeToken<List<Integer>>() {
        }.getType()));
    }

    /**
     * The empty list created here is stored in the field, so items a caller adds to it stay
     * visible on later calls until setPrize or setPrizeList replaces it.
     */
    public List<Integer> getPrizeList() {
        if(prizeList==null){
            prizeList=new ArrayList<>();
        }
        return prizeList;
    }

    public void setPrizeList(List<Integer> prizeList) {
        this.prizeList = prizeList;
    }

    public int getLoveId() {
        return loveId;
    }

    public void setLoveId(int loveId) {
        this.loveId = loveId;
    }

    public String getTuhaoName() {
        return tuhaoName;
    }

    public void setTuhaoName(String tuhaoName) {
        this.tuhaoName = tuhaoName;
    }

    public int getWarId() {
        return warId;
    }

    public void setWarId(int warId) {
        this.warId = warId;
    }

    public int getLeftTimeDown() {
        return leftTimeDown;
    }

    public void setLeftTimeDown(int leftTimeDown) {
        this.leftTimeDown = leftTimeDown;
    }

    public int getMaxTimeDwon() {
        return maxTimeDwon;
    }

    public void setMaxTimeDwon(int maxTimeDwon) {
        this.maxTimeDwon = maxTimeDwon;
    }

    public String getTuhaoSex() {
        return tuhaoSex;
    }

    public void setTuhaoSex(String tuhaoSex) {
        this.tuhaoSex = tuhaoSex;
    }

    public void setTuhaoUuid(String tuhaoUuid) {
        this.tuhaoUuid = tuhaoUuid;
    }

    public String getTuhaoUuid() {
        return tuhaoUuid;
    }
}
