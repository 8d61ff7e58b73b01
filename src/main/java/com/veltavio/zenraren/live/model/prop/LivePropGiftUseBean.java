/*
 * Gson-mapped holder for a prop-use flag, a combo value, a prop code, a prop id and a batch count,
 * with each snake_case JSON key bound to its camelCase field by @SerializedName.
 */
package com.veltavio.zenraren.live.model.prop;

import com.google.gson.annotations.SerializedName;

/**
 * 赠送道具
 */
public class LivePropGiftUseBean {
    @SerializedName("is_use_prop")
    private String isUseProp;
    private String combo;
    @SerializedName("prop_code")
    private String propCode;
    @SerializedName("prop_id")
    private String propId;
    /**
     * As a primitive int this stays 0 when the key is absent from the JSON.
     */
    @SerializedName("batch_num")
    private int batchNum;

    public String getIsUseProp() {
        return isUseProp;
    }

    /**
     * True only when the raw flag is exactly the string "1"; null, "0" or any other text gives
     * false.
     */
    public boolean isUseProp() {
        return "1".equals(isUseProp);
    }

    public void setIsUseProp(String isUseProp) {
        this.isUseProp = isUseProp;
    }

    public String getCombo() {
        return combo;
    }

    public void setCombo(String combo) {
        this.combo = combo;
    }

    public String getPropCode() {
        return propCode;
    }

    public void setPropCode(String propCode) {
        this.propCode = propCode;
    }

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public int getBatchNum() {
        return batchNum;
    }

    public void setBatchNum(int batchNum) {
        this.batchNum = batchNum;
    }
}
