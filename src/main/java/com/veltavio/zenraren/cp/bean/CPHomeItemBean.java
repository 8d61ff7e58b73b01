/*
 * Holds one card from the draw as Gson reads it, plus addressText, which doExtra fills after
 * parsing by looking up the region name for the baseaddr code. The "1" and "0" strings from
 * is_real and is_open are exposed as booleans, and setIsOpen writes the string form back so that
 * isOpen reads the new value.
 */
package com.veltavio.zenraren.cp.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.common.CommonApplication;
import com.veltavio.common.region.RegionDao;

/**
 * 一张CP卡片。A card that is not real is a placeholder, shown with a masked name.
 */
public class CPHomeItemBean implements IDoExtra {

    @SerializedName("account_uuid")
    private String accountUuid;
    private String nickname;
    private String avatar;
    private String age;
    @SerializedName("sex_type")
    private String sexType;
    private String baseaddr;
    private String icon;
    private String tag;
    private String position;
    @SerializedName("is_real")
    private String isReal;
    @SerializedName("is_open")
    private String isOpen;

    /**
     * Not mapped from the response: the region name of baseaddr, filled after parsing.
     */
    private String addressText;

    @Override
    public void doExtra(IResponseInfo resp) {
        // This needs the parsed baseaddr, so it only gives a result after Gson has filled the
        // fields; it uses the application context because the bean holds none.
        addressText = RegionDao.getRegionName(CommonApplication.getInstance(), baseaddr);
    }

    public boolean isReal() {
        return "1".equals(isReal);
    }

    public boolean isOpen() {
        return "1".equals(isOpen);
    }

    public void setIsOpen(boolean open) {
        this.isOpen = open ? "1" : "0";
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAge() {
        return age;
    }

    public String getSexType() {
        return sexType;
    }

    public String getIcon() {
        return icon;
    }

    public String getTag() {
        return tag;
    }

    public String getPosition() {
        return position;
    }

    public String getAddressText() {
        return addressText;
    }
}
