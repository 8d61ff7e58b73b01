/*
 * Serializable bean for a located address: province and city names, latitude and longitude as
 * strings, and the matching province and city ids. Every field carries Gson's @Expose, so a Gson
 * built to exclude unexposed fields writes and reads all six. Removing the annotation from one
 * field would drop that field from such JSON.
 */
package com.veltavio.common.model.addr;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 定位得到的地址，以及地址库中对应的省、市 id（各项都随位置发出，如开聊天室时的 position）
 */
public class GpsAddrInfo implements Serializable {
    @Expose
    private String province;
    @Expose
    private String city;
    /**
     * Coordinates are plain strings, so no parsing or range check happens here.
     */
    @Expose
    private String latitude;
    @Expose
    private String longitude;
    @Expose
    private String provinceId;
    @Expose
    private String cityId;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

}
