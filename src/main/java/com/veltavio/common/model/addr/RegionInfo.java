/*
 * Plain bean for one region entry. Its id, parent id and level describe where it sits among
 * provinces, cities and areas, and all four are stored as strings with no validation.
 */
package com.veltavio.common.model.addr;

/**
 * 地址库中的一个地区（省、市、区）
 */
public class RegionInfo {
    private String id;
    private String parentId;
    private String level;
    private String regionName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

}
