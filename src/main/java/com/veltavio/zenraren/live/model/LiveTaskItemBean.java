/*
 * Holds one live task from the server: its identifiers, title, state strings, progress against a
 * total, the client-only flag and its award list. doExtra rewrites each award icon into a full URL
 * on the CDN image domain, the same way LiveTaskAwardInfoBean does. Serializing it also serializes
 * the award list and tabBean, so their types must be serializable too.
 */
package com.veltavio.zenraren.live.model;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.bean.live.LivePropDetailInfo;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.List;

public class LiveTaskItemBean implements IDoExtra, Serializable {
    private String id;
    @SerializedName("task_id")
    private String taskId;
    private String title;
    /**
     * status and behavior stay raw strings; this class defines no values for them.
     */
    private String status;
    private String behavior;
    /**
     * complete and progress are longs from the JSON; this class neither compares nor caps them.
     */
    private long complete;//总的进度
    private long progress;
    @SerializedName("is_client")
    private String isClient;//仅是否只能在客户端完成 1-是 0-否
    /**
     * relaction is kept as the raw string from the server; nothing here checks or parses it.
     */
    private String relaction;
    @SerializedName("award_info")
    private List<LivePropDetailInfo> awardInfos;
    private LiveTaskTabItemBean tabBean;
    

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public long getComplete() {
        return complete;
    }

    public void setComplete(long complete) {
        this.complete = complete;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    /**
     * Only the exact string "1" gives true; null, "0" or any other value is false.
     */
    public boolean isClient() {
        return "1".equals(isClient);
    }

    public void setIsClient(String isClient) {
        this.isClient = isClient;
    }

    public String getRelaction() {
        return relaction;
    }

    public void setRelaction(String relaction) {
        this.relaction = relaction;
    }

    public List<LivePropDetailInfo> getAwardInfos() {
        return awardInfos;
    }

    public void setAwardInfos(List<LivePropDetailInfo> awardInfos) {
        this.awardInfos = awardInfos;
    }

    public LiveTaskTabItemBean getTabBean() {
        return tabBean;
    }

    public void setTabBean(LiveTaskTabItemBean tabBean) {
        this.tabBean = tabBean;
    }

    @Override
    public void doExtra(IResponseInfo responseInfo) {
        // A null or empty award list returns early; the elements themselves are not null-checked.
        if (awardInfos == null || awardInfos.isEmpty())
            return;
        for (LivePropDetailInfo livePropDetailInfo : awardInfos) {
            //图片
            livePropDetailInfo.setIcon(ImageUrlUtils.buildUrl(livePropDetailInfo.getIcon(), CdnConfigHelper.getInstance().getImageDomain()));
        }
    }
}
