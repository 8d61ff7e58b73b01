/*
 * Runs after the response is parsed and rewrites each item of the inherited hostList in place. The
 * online count is reformatted for display, and both the avatar and the cover path are built into
 * URLs on the PP host from HostConfig.
 */
package com.veltavio.peipeipro.live.bean;

import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.UrlUtils;
import cn.evterix.library.widget.util.NumberUtils;

import com.veltavio.common.account.HostConfig;

import java.util.List;

/**
 * 直播游戏-主播信息
 */
public class LiveGameHomeListBean extends LiveHomeListBean{

	@Override
	public void doExtra(IResponseInfo resp) {
		List<LiveHomeItemBean> list = hostList;
		// A null or empty list is left as it is, so nothing happens then.
		if(list != null && !list.isEmpty()){
			for(int i = 0 ; i < list.size(); i++){
				LiveHomeItemBean itemBean = list.get(i);
				itemBean.setOnlines(NumberUtils.formatCount(itemBean.getOnlines()));
				itemBean.setAvatar(UrlUtils.buildAvatarUrl(itemBean.getAvatar(), HostConfig.getInstance().getPpHost()));
				itemBean.setCoverUrl(UrlUtils.buildCoverUrl(itemBean.getCoverUrl(), HostConfig.getInstance().getPpHost()));
			}
		}
	}
}
