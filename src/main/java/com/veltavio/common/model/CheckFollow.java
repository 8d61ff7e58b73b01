/*
 * Gson model holding the follow flag as the string "1" or "0". setFollowed and setUnFollow write
 * those values, and isFollow compares against "1", so null or any other string reads as not
 * following.
 */
package com.veltavio.common.model;

import com.google.gson.annotations.SerializedName;

/**
 <p/>
 请求检测是否已经是被关注状态
 */

public class CheckFollow {

    @SerializedName("is_following")
    private String isFollowing;

    public String getIsFollowing() {
        return isFollowing;
    }

    public void setFollowed() {
        isFollowing = "1";
    }

    public void setUnFollow() {
        isFollowing = "0";
    }

    public void setIsFollowing(String isFollowing) {
        this.isFollowing = isFollowing;
    }

    public boolean isFollow() {
        return "1".equals(isFollowing);
    }
}
