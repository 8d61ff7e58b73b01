/*
 * Wraps a page of host entries and an optional settings block for the caller, along with page
 * number, position status and show type. doExtra walks the host list and rewrites each host's
 * audio intro, video intro and video cover against the CDN audio or video base. It then lets each
 * host run its own doExtra, and finally forwards the call to the settings block.
 */
package com.veltavio.zenraren.call.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.bean.call.CallHostInfo;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.util.List;

/**
 * 主播列表信息
 */
public class CallHostListInfo implements IDoExtra {
    private int page;
    String position_status;
    String show_type;
    /**
     * Gson fills this from the list key of the response.
     */
    @SerializedName("list")
    List<CallHostInfo> callHostList;
    @SerializedName("caller_info")
    CallHostSettingInfo callHostSettingInfo;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<CallHostInfo> getCallHostList() {
        return callHostList;
    }

    public void setCallHostList(List<CallHostInfo> callHostList) {
        this.callHostList = callHostList;
    }

    public CallHostSettingInfo getCallHostSettingInfo() {
        return callHostSettingInfo;
    }

    public void setCallHostSettingInfo(CallHostSettingInfo callHostSettingInfo) {
        this.callHostSettingInfo = callHostSettingInfo;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getPosition_status() {
        return position_status;
    }

    public void setPosition_status(String position_status) {
        this.position_status = position_status;
    }





    @Override
    public void doExtra(IResponseInfo info) {
        if (callHostList != null && !callHostList.isEmpty()) {
            for (int i = 0; i < callHostList.size(); i++) {
                CallHostInfo callHost = callHostList.get(i);
                // The audio intro resolves against the audio base. Both the intro video and its
                // cover use the video base, not the image base.
                callHost.setAudioIntro(ImageUrlUtils.resolveUrl(CdnConfigHelper.getInstance().getAudioUrl(), callHost.getAudioIntro()));
                callHost.setVideoIntro(ImageUrlUtils.resolveUrl(CdnConfigHelper.getInstance().getVideoUrl(), callHost.getVideoIntro()));
                callHost.setVideoCover(ImageUrlUtils.resolveUrl(CdnConfigHelper.getInstance().getVideoUrl(), callHost.getVideoCover()));
                // Called only after the three media fields above have been rewritten for this
                // host.
                callHost.doExtra(info);
            }
        }
        // caller_info may be missing from the response, and a null settings block would throw here
        // without this check.
        if (callHostSettingInfo != null) {
            callHostSettingInfo.doExtra(info);
        }

    }
}
