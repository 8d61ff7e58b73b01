/*
 * User record holding account id, avatar, nickname, sex type, mute flag and apply time. Gson fills
 * it from snake_case keys, and it is then post-processed through IDoExtra. equals and hashCode
 * read only accountUuid, so records for the same account count as the same entry in sets and list
 * lookups.
 */
package com.veltavio.zenraren.imchat.model;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

public class RoomApplyMicUserInfo implements IDoExtra{

	@SerializedName("account_uuid")
	private String accountUuid;

	private String avatar;

	private String nickname;

	@SerializedName("sex_type")
	private String sexType;

	@SerializedName("is_mute")
	private String isMute;

	public String getIsMute() {
		return isMute;
	}

	public void setIsMute(String isMute) {
		this.isMute = isMute;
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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSexType() {
		return sexType;
	}

	public void setSexType(String sexType) {
		this.sexType = sexType;
	}
	
	@SerializedName("apply_time")
	private String applyTime;//申请时间

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	@Override
		public boolean equals(Object obj) {
			if (this == obj) return true;
			// Because of the getClass check, a subclass instance never equals a plain
			// RoomApplyMicUserInfo, even with the same accountUuid.
			if (obj == null || getClass() != obj.getClass()) return false;

			RoomApplyMicUserInfo that = (RoomApplyMicUserInfo) obj;

			if (accountUuid != null ? !accountUuid.equals(that.accountUuid) : that.accountUuid != null) return false;

			return true;
		}

		@Override
		public int hashCode() {
			return accountUuid != null ? accountUuid.hashCode() : 0;
		}

	@Override
	public void doExtra(IResponseInfo info) {
		// Overwrites avatar with ImageUrlUtils.resolveUrl applied to it and info.getHostAvatar();
		// the raw value is not kept.
		this.avatar = ImageUrlUtils.resolveUrl(this.avatar,info.getHostAvatar());
	}
}
