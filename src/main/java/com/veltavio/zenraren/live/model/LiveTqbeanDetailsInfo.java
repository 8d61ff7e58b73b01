/*
 * Serializable holder for one tqbean journal entry with its type, amount and list of detail items.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LiveTqbeanDetailsInfo implements Serializable {
    /**
     * Unlike LiveTqBeanItemInfo, journalSn here is read from the journal_sn key; the other fields
     * bind by their own names.
     */
    @SerializedName(value = "journal_sn")
    private String journalSn;
    private String type;
    private String tqbean;
    /**
     * Serializing this object also serializes each detail item, so that type must be serializable
     * too.
     */
    private List<LiveTqBeanDetailsItemInfo> detail;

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

    public List<LiveTqBeanDetailsItemInfo> getDetail() {
        return detail;
    }

    public void setDetail(List<LiveTqBeanDetailsItemInfo> detail) {
        this.detail = detail;
    }
}
