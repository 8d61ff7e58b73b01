/*
 * Describes one row of a recent-visits list. The row kind comes from three int constants, and each
 * row holds either a single AnchorInfo or a list of them. The type is fixed at construction and
 * can be changed later with setModuleType. Nothing checks that it matches one of the constants.
 */
package com.veltavio.zenraren.live.model;

import java.util.List;

/**
 * =======================================================
 * <p/>
 * 最近访问Item信息bean
 * <p/>
 * =======================================================
 */

public class LaModuleInfo {

    public static final int MODULE_TYPE_LIVING = 1; //直播状态

    public static final int MODULE_TYPE_NOT_LIVING_TITLE = 2; //未直播状态下，最近的标题

    public static final int MODULE_TYPE_NOT_LIVING = 3; //未直播状态

    private String title;

    private int moduleType;

    /**
     * The field shares its type's name. Inside the accessors the bare name AnchorInfo refers to
     * this field, so setAnchorInfo assigns the field rather than anything static.
     */
    private AnchorInfo AnchorInfo;

    private List<AnchorInfo> liveList;

    /**
     * Takes the row type up front because the class has no no-argument constructor. Any int is
     * accepted, including values outside 1 to 3.
     */
    public LaModuleInfo(int moduleType) {
        this.moduleType = moduleType;
    }

    public AnchorInfo getAnchorInfo() {
        return AnchorInfo;
    }

    public void setAnchorInfo(AnchorInfo anchorInfo) {
        AnchorInfo = anchorInfo;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public List<AnchorInfo> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<AnchorInfo> liveList) {
        this.liveList = liveList;
    }
}
