/*
 * A parsed page of hosts: Gson fills hostList from the host_list key, getList hands it to the list
 * loader, and doExtra is the after-parse hook, empty here. Each item maps snake_case keys through
 * SerializedName, and only avatar, cover and onlines have setters, so they are the only item
 * fields that can be rewritten after parsing.
 */
package com.veltavio.peipeipro.live.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.base.mvp.model.ILoadListBean;

import java.util.List;

/**
 * One page of a live home list (game, star or followed hosts); subclasses format the hosts after parsing.
 */
public class LiveHomeListBean implements ILoadListBean<LiveHomeListBean.LiveHomeItemBean>, IDoExtra {

	/**
	 * Protected so subclasses can reach the parsed hosts; null when the response lacks the key.
	 */
	@SerializedName("host_list")
	protected List<LiveHomeItemBean> hostList;

	@Override
	public List<LiveHomeItemBean> getList() {
		return hostList;
	}

	@Override
	public void doExtra(IResponseInfo resp) {
	}

	/**
	 * 主播信息
	 */
	public static class LiveHomeItemBean {
		@SerializedName("host_uuid")
		private String hostUuid;
		private String nickname;
		private String avatar;
		@SerializedName("sex_type")
		private String sexType;
		@SerializedName("cover_url")
		private String coverUrl;
		private String title;
		/**
		 * The online count is kept as a string, as received.
		 */
		private String onlines;
		@SerializedName("game_name")
		private String gameName;
		@SerializedName("rtmp_url")
		private String rtmpUrl;
		/**
		 * No SerializedName, so this reads the key tag itself.
		 */
		private List<String> tag;

		public String getHostUuid() {
			return hostUuid;
		}

		public String getNickname() {
			return nickname;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getSexType() {
			return sexType;
		}

		public String getCoverUrl() {
			return coverUrl;
		}

		public void setCoverUrl(String coverUrl) {
			this.coverUrl = coverUrl;
		}

		public String getTitle() {
			return title;
		}

		public String getOnlines() {
			return onlines;
		}

		public void setOnlines(String onlines) {
			this.onlines = onlines;
		}

		public String getGameName() {
			return gameName;
		}

		public String getRtmpUrl() {
			return rtmpUrl;
		}

		public List<String> getTag() {
			return tag;
		}
	}
}
