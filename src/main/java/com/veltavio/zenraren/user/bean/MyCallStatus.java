/*
 * Gson-mapped call-commission status. It keeps the server's flag strings raw, and isCaller reduces
 * one of them to a boolean.
 */
package com.veltavio.zenraren.user.bean;

import com.google.gson.annotations.SerializedName;

public class MyCallStatus {
    // 是否有提成权限，"1" 为有
    @SerializedName("is_caller")
    private String isCaller;
    // 是否可申请
    @SerializedName("can_apply")
    private String canApply;
    // 申请状态
    @SerializedName("call_status")
    private String status;

    public boolean isCaller() {
        // True only for the exact string "1". Null, "0" or any other text gives false.
        return "1".equals(isCaller);
    }

    public void setIsCaller(String isCaller) {
        this.isCaller = isCaller;
    }

    public String getCanApply() {
        return canApply;
    }


    public void setCanApply(String canApply) {
        this.canApply = canApply;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
