/*
 * Holds one followed user's profile as Gson parses it from JSON, with serialized names mapping
 * snake_case keys onto camelCase fields. After parsing, doExtra turns the avatar path into a full
 * URL against the configured host, so getAvatar returns the joined address. Follow state is kept
 * in two places: a local boolean that defaults to true, and the raw is_follow string taken as-is
 * from the response.
 */
package com.veltavio.zenraren.module.user.model;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.UrlUtils;

import com.google.gson.annotations.SerializedName;
import com.veltavio.common.account.HostConfig;

/**
 * @description 描述：关注用户信息
 */
public class AttentionUser implements IDoExtra {

    private String avatar;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("account_uuid")
    private String accountUuid;
    @SerializedName("last_publish_time")
    private String lastPublishTime;
    @SerializedName("account_intro")
    private String accountIntro;
    /**
     * Defaults to true, so a plain AttentionUser counts as followed unless a caller or subclass
     * changes it. It has no serialized name, so Gson fills it only from a key spelled isFollow.
     */
    private boolean isFollow = true;

	/**
	 * Raw follow flag taken from the is_follow key. It is independent of isFollow, and neither
	 * setter updates the other.
	 */
	private String is_follow;

	public String getIs_follow() {
		return is_follow;
	}

	public void setIs_follow(String is_follow) {
		this.is_follow = is_follow;
	}

	public String getNickname() {
        return nickname;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLastPublishTime() {
        return lastPublishTime;
    }

    public void setLastPublishTime(String lastPublishTime) {
        this.lastPublishTime = lastPublishTime;
    }

    @Override
    public void doExtra(IResponseInfo iResponseInfo) {
        // A null avatar is replaced by an empty string, so getFullUrl never receives null and the
        // host is always joined in.
        avatar = UrlUtils.getFullUrl(HostConfig.getInstance().getPpHost(),avatar == null ? "" : avatar);
    }

    public String getAccountIntro() {
        return accountIntro;
    }

    public void setAccountIntro(String accountIntro) {
        this.accountIntro = accountIntro;
    }

}
