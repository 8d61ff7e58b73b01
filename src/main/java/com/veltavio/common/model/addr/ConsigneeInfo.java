/*
 * Serializable holder for a chosen province, city and area, each kept as an id plus a display
 * name. It has plain getters and setters and no checks, so any field stays null until it is set.
 */
package com.veltavio.common.model.addr;

import java.io.Serializable;

/**
 * 选中的省、市、区
 */
public class ConsigneeInfo implements Serializable {
    /**
     * Ids and names are set independently. Nothing here ties a name to its id or a city to its
     * province, so callers must keep each pair consistent.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String areaId;
    private String areaName;

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

}
