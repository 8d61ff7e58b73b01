/*
 * Describes a user's chat room: title, status, online count, cover, relation and a list of online
 * accounts. In doExtra, the parent completes its own cover URL with the CDN cover host. It then
 * passes the same response info to each OnlineAccountBean, which completes its avatar with the CDN
 * avatar host.
 */
package com.veltavio.zenraren.user.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.util.List;

public class PersonalChatRoomInfo implements IDoExtra {

	private String title;
	private String chat_status;   //聊天室状态
	private String onlines;
	private String cover_url;
	private String last_online_time;
	private String relaction;
	private List<OnlineAccountBean> online_account;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getChat_status() {
		return chat_status;
	}

	public void setChat_status(String chat_status) {
		this.chat_status = chat_status;
	}

	public String getOnlines() {
		return onlines;
	}

	public void setOnlines(String onlines) {
		this.onlines = onlines;
	}

	public String getCover_url() {
		return cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	public String getLast_online_time() {
		return last_online_time;
	}

	public void setLast_online_time(String last_online_time) {
		this.last_online_time = last_online_time;
	}

	public String getRelaction() {
		return relaction;
	}

	public void setRelaction(String relaction) {
		this.relaction = relaction;
	}

	public List<OnlineAccountBean> getOnline_account() {
		return online_account;
	}

	public void setOnline_account(List<OnlineAccountBean> online_account) {
		this.online_account = online_account;
	}

	@Override
	public void doExtra(IResponseInfo responseInfo) {
		// Runs before the null check on online_account, so the cover is processed even when the
		// room has no online accounts.
		cover_url = ImageUrlUtils.completeCoverUrl(cover_url,CdnConfigHelper.getInstance().getCoverHost());

		// A null list ends processing here; an empty list simply loops zero times.
		if (online_account == null)
			return;
		for (OnlineAccountBean bean : online_account) {
			// Each account rewrites only its own avatar; the response info is passed through but
			// not read by the nested doExtra.
			bean.doExtra(responseInfo);
		}
	}

	/**
	 * One online member of the room, identified by account_uuid; its avatar is completed when the
	 * parent's doExtra runs.
	 */
	public static class OnlineAccountBean implements IDoExtra {
		private String account_uuid;
		private String avatar;

		public String getAccount_uuid() {
			return account_uuid;
		}

		public void setAccount_uuid(String account_uuid) {
			this.account_uuid = account_uuid;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		@Override
		public void doExtra(IResponseInfo responseInfo) {
			avatar = ImageUrlUtils.completeUrl(avatar,CdnConfigHelper.getInstance().getAvatarHost());
		}
	}
}
