package com.veltavio.zenraren.user.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The three counts of the "mine" tab: follows, fans and friends, as the server gives them.
 */
public class UserMyRelation {
    @SerializedName("follow_count")
    private String followCount;
    @SerializedName("fans_count")
    private String fansCount;
    @SerializedName("friend_count")
    private String friendCount;

    public String getFollowCount() {
        return followCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public String getFriendCount() {
        return friendCount;
    }
}
