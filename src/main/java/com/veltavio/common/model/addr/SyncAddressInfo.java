/*
 * Bean for one address-library change. It has the same region fields as RegionInfo, plus a version
 * number, an action string and a sort order, all with plain accessors.
 */
package com.veltavio.common.model.addr;

/**
 * 服务器下发的一条地址库变更（action: ins、up、del）
 */
public class SyncAddressInfo {
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int version;
    /**
     * Free text; nothing in this class limits it to the three action values.
     */
    private String action;
    private String id;
    private String parentId;
    private String level;
    private String regionName;
    /**
     * Like version, this defaults to 0 when unset.
     */
    private int sort;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

}
