/*
 * Serializable holder for one tqbean record's title, amount, creation time, journal number and
 * type, all kept as plain strings.
 */
package com.veltavio.zenraren.live.model;

import java.io.Serializable;

public class LiveTqBeanItemInfo implements Serializable {
    private String tqbeanTitle;
    private String tqbean;
    private String createTime;
    private String journalSn;
    private String type;

    public String getJournalSn() {
        return journalSn;
    }

    public void setJournalSn(String journalSn) {
        this.journalSn = journalSn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTqbean() {
        return tqbean;
    }

    public void setTqbean(String tqbean) {
        this.tqbean = tqbean;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTqbeanTitle() {
        return tqbeanTitle;
    }

    public void setTqbeanTitle(String tqbeanTitle) {
        this.tqbeanTitle = tqbeanTitle;
    }
}
