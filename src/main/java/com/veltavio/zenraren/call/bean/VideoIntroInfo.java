/*
 * Holds a user's intro video and cover URLs alongside the versions under audit, plus the audit
 * status and reason, all read under JSON keys equal to the snake_case field names. doExtra
 * completes all four URL fields against CdnConfigHelper's video host. isEmpty reports whether
 * there is any video or audit state at all.
 */
package com.veltavio.zenraren.call.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.StringUtils;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.io.Serializable;

public class VideoIntroInfo implements IDoExtra, Serializable {

    private String video_url;
    private String cover_url;
    private String audit_reason;
    private String audit_status;
    private String audit_video_url;
    private String audit_cover_url;

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getAudit_reason() {
        return audit_reason;
    }

    public void setAudit_reason(String audit_reason) {
        this.audit_reason = audit_reason;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public String getAudit_video_url() {
        return audit_video_url;
    }

    public void setAudit_video_url(String audit_video_url) {
        this.audit_video_url = audit_video_url;
    }

    public String getAudit_cover_url() {
        return audit_cover_url;
    }

    public void setAudit_cover_url(String audit_cover_url) {
        this.audit_cover_url = audit_cover_url;
    }

    @Override
    public void doExtra(IResponseInfo iResponseInfo) {
        // The host goes first for completeUrlWithHost, and the two cover fields also use the video
        // host, not an image host.
        this.video_url = ImageUrlUtils.completeUrlWithHost(CdnConfigHelper.getInstance().getVideoHost(), this.video_url);
        this.audit_video_url = ImageUrlUtils.completeUrlWithHost(CdnConfigHelper.getInstance().getVideoHost(), this.audit_video_url);
        this.cover_url = ImageUrlUtils.completeUrlWithHost(CdnConfigHelper.getInstance().getVideoHost(), this.cover_url);
        this.audit_cover_url = ImageUrlUtils.completeUrlWithHost(CdnConfigHelper.getInstance().getVideoHost(), this.audit_cover_url);
    }

    /**
     * Cover URLs and audit_reason are ignored here: an object with only cover_url set still counts
     * as empty, while one with only audit_status set does not.
     */
    public boolean isEmpty(){
        return StringUtils.isEmpty(video_url) && StringUtils.isEmpty(audit_status) && StringUtils.isEmpty(audit_video_url);
    }
}
