/*
 * Holds a user's personal page data: follow info with a host list, live info and video info, each
 * a nested bean that Gson fills from snake_case keys. hasVideo and hasLive turn the nested objects
 * into simple presence checks. After parsing, doExtra rewrites each followed host's avatar as a
 * full image address built with the CDN image host. A missing avatar becomes an empty string, so
 * views can use every avatar directly.
 */
package com.veltavio.zenraren.live.model;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;
import com.veltavio.zenraren.common.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;

/**
 * <p>个人信息</p>
 */

public class LivePersonalInfo implements IDoExtra {

    /**
     * <p>关注信息</p>
     */
    @SerializedName("follow_host_info")
    private FollowHostInfo followHostInfo;

    /**
     * <p>直播信息</p>
     */
    @SerializedName("live_info")
    private LiveInfo liveInfo;

    /**
     * Null when the response has no video_info block. hasVideo checks for this before reading the
     * count.
     */
    @SerializedName("video_info")
    private PersonalVideoInfo videoInfo;

    /**
     * True only when video info exists and its count is above zero. A count of 0 and a missing
     * block both mean no video.
     */
    public boolean hasVideo() {
        if (videoInfo != null && videoInfo.videoCount > 0) {
            return true;
        }
        return false;
    }

    /**
     * Checks presence only. A live info whose live_status is "0" still counts as having live, so
     * the actual state must be read from getLiveInfo().getLiveStatus().
     */
    public boolean hasLive() {
        return null != liveInfo;
    }

    public PersonalVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(PersonalVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public FollowHostInfo getFollowHostInfo() {
        return followHostInfo;
    }

    public void setFollowHostInfo(FollowHostInfo followHostInfo) {
        this.followHostInfo = followHostInfo;
    }

    /**
     * Does nothing when follow info is null or its list is null or empty.
     */
    @Override
    public void doExtra(IResponseInfo iResponseInfo) {
        if (followHostInfo != null && !CollectionUtils.isEmpty(followHostInfo.getList())) {
            // Reads and writes host.avatar directly, because the enclosing class can access
            // private members of its nested classes.
            for (FollowHostInfo.Host host : followHostInfo.getList()) {
                // A null or empty avatar becomes an empty string, so later readers never see null
                // here.
                if (StringUtils.isEmpty(host.avatar)) {
                    host.avatar = "";
                } else {
                    // 头像地址补全为图片服务器的完整地址
                    host.avatar = ImageUrlUtils.buildUrl(host.avatar, CdnConfigHelper.getInstance().getImageHost());
                }
            }
        }
    }

    /**
     * <p>直播信息</p>
     */
    public static class LiveInfo {
        /**
         * <p>直播状态</p>
         * <p>0：直播结束，1：直播中</p>
         * <p>如果直播状态是1，则可以进入直播间</p>
         */
        @SerializedName("live_status")
        private String liveStatus;

        /**
         * <p>直播 收到的礼物价值</p>
         */
        @SerializedName("receive_gift_value")
        private String totalGiftValue;

        /**
         * <p>上次开播时间</p>
         */
        @SerializedName("last_online_time")
        private String lastOnlineTime;

        public String getTotalGiftValue() {
            return totalGiftValue;
        }

        public void setTotalGiftValue(String totalGiftValue) {
            this.totalGiftValue = totalGiftValue;
        }

        /**
         * Returns the raw string; per the field note, "1" means live and "0" means ended. No
         * boolean helper exists for this flag.
         */
        public String getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(String liveStatus) {
            this.liveStatus = liveStatus;
        }

        public String getLastOnlineTime() {
            return lastOnlineTime;
        }

        public void setLastOnlineTime(String lastOnlineTime) {
            this.lastOnlineTime = lastOnlineTime;
        }
    }

    /**
     * <p>关注信息</p>
     */
    public static class FollowHostInfo {

        /**
         * <p>关注人数</p>
         */
        @SerializedName("follow_num")
        private String followNum;

        /**
         * <p>主播信息</p>
         */
        private List<Host> list;

        public String getFollowNum() {
            return followNum;
        }

        public void setFollowNum(String followNum) {
            this.followNum = followNum;
        }

        public List<Host> getList() {
            return list;
        }

        public void setList(List<Host> list) {
            this.list = list;
        }

        /**
         * Host is Serializable, unlike the outer classes, so a host entry can be serialized on its
         * own.
         */
        public static class Host implements Serializable {
            /**
             * <p>主播ID</p>
             */
            @SerializedName("host_uuid")
            private String hostUuid;

            /**
             * <p>主播头像</p>
             */
            private String avatar;

            public String getHostUuid() {
                return hostUuid;
            }

            public void setHostUuid(String hostUuid) {
                this.hostUuid = hostUuid;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }

    /**
     * The public field is read directly by hasVideo. It stays 0 when the num key is absent.
     */
    public static class PersonalVideoInfo {
        @SerializedName("num")
        public int videoCount = 0;
    }
}
