/*
 * Extends the user info with third-party login fields parsed by Gson: open and union identifiers
 * plus two flag strings. isBindPhone and isBindInfo turn those flags into booleans that are true
 * only for the exact string "1". A null or any other value reads as false.
 */
package com.veltavio.zenraren.module.user.model;

import com.google.gson.annotations.SerializedName;

public class ThirdInfo extends UserInfo {
    
    @SerializedName("open_id")
    String openId;
    
    @SerializedName("union_id")
    String unionId;

    /**
     * Flag read only through isBindPhone; it has no plain getter or setter.
     */
    @SerializedName("is_check_mobile")
    private String isCheckMobile;

    @SerializedName("bind_info")
    private String bindInfo;

    public String getBindInfo() {
        return bindInfo;
    }

    public void setBindInfo(String bindInfo) {
        this.bindInfo = bindInfo;
    }
    
    public boolean isBindPhone(){
    	return "1".equals(isCheckMobile);
    }

    public boolean isBindInfo(){
        return "1".equals(bindInfo);
    }
    
    public void setOpenId(String openId){
    	this.openId = openId;
    }
    
    public String getOpenId(){
    	return openId;
    }
    
    public String getUnionId(){
    	return unionId;
    }
}
