/*
 * Holds the family_status and family_num values decoded from JSON as raw strings, with plain
 * accessors only.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;

/** The host's fan club in brief. */
public class LiveFamilySimpleInfo {

    /**
     * Both values stay strings, so any numeric use must parse them and any code test must use
     * equals.
     */
    @SerializedName("family_status")
    private String familyStatus;
    @SerializedName("family_num")
    private String familyNum;

    public String getFamilyStatus() {
        return familyStatus;
    }

    public void setFamilyStatus(String familyStatus) {
        this.familyStatus = familyStatus;
    }

    public String getFamilyNum() {
        return familyNum;
    }

    public void setFamilyNum(String familyNum) {
        this.familyNum = familyNum;
    }

}
