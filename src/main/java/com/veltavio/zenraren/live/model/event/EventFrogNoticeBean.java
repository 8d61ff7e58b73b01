/*
 * Holds a result notice tied to a warId. The reuslt string selects wheel ("1"), success ("2") or
 * failure ("3"), and null or any other value matches none of them. isComp reads the separate comp
 * field, so it can be true alongside any result. finishList is returned exactly as stored and may
 * be null.
 */
package com.veltavio.zenraren.live.model.event;

import java.util.List;

public class EventFrogNoticeBean{
    private String reuslt;
    private int  warId;
    private String  text;
    private String  comp;
    private  List<Integer> finishList;

    /**显示转盘图*/
    public boolean isWheel(){
        return "1".equals(reuslt);
    }

    public boolean isSuccess(){
        return "2".equals(reuslt);
    }

    public boolean isFailure(){
        return "3".equals(reuslt);
    }

    public boolean isComp(){
        return "1".equals(comp);
    }

    public String getReuslt() {
        return reuslt;
    }

    public void setReuslt(String reuslt) {
        this.reuslt = reuslt;
    }

    public int getWarId() {
        return warId;
    }

    public void setWarId(int warId) {
        this.warId = warId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getComp() {
        return comp;
    }

    public void setComp(String comp) {
        this.comp = comp;
    }

    public List<Integer> getFinishList() {
        return finishList;
    }

    public void setFinishList(List<Integer> finishList) {
        this.finishList = finishList;
    }
}
