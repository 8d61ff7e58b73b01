/*
 * Holds the open-live settings as parsed, and builds the full cover address on demand from the
 * stored path and the configured image host.
 */
package com.veltavio.peipeipro.live.bean;

import cn.evterix.lib.utils.UrlUtils;

import com.veltavio.common.account.HostConfig;

import java.util.List;

/**
 * 开播配置：上次的标题、封面、游戏，以及可选的游戏列表
 */
public class OpenLiveConfinBean {

	private String title;
	private String cover_url;
	private String game_id;
	private List<GameListBean> game_list;

	public String getTitle() {
		return title;
	}

	public String getCover_url() {
		return cover_url;
	}

	/**
	 * The cover path joined to the image host.
	 */
	public String getCoverUrlFull() {
		// Rebuilt on each call, so it follows the image host that HostConfig holds at that moment.
		return UrlUtils.buildCoverUrl(cover_url, HostConfig.getInstance().getImgHost());
	}

	public String getGame_id() {
		return game_id;
	}

	public List<GameListBean> getGame_list() {
		return game_list;
	}

	public static class GameListBean {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
