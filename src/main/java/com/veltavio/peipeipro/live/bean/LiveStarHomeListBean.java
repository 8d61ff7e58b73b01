/*
 * Runs after the response is parsed and rewrites each item of the inherited hostList in place,
 * reformatting its online count for display. Unlike the game list, avatars are built on the avatar
 * host and covers on the image host.
 */
package com.veltavio.peipeipro.live.bean;

import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.UrlUtils;
import cn.evterix.library.widget.util.NumberUtils;

import com.veltavio.common.account.HostConfig;

import java.util.List;

/**
 * 直播之星-主播信息
 */
public class LiveStarHomeListBean extends LiveHomeListBean{

	@Override
	public void doExtra(IResponseInfo resp) {
		List<LiveHomeItemBean> list = hostList;
		if(list != null && !list.isEmpty()){
			for(int i = 0 ; i < list.size(); i++){
				LiveHomeItemBean itemBean = list.get(i);
				itemBean.setOnlines(NumberUtils.formatCount(itemBean.getOnlines()));
				// Each URL uses its own host from HostConfig, so changing one host does not affect
				// the other.
				itemBean.setAvatar(UrlUtils.buildAvatarUrl(itemBean.getAvatar(), HostConfig.getInstance().getAvatarHost()));
				itemBean.setCoverUrl(UrlUtils.buildCoverUrl(itemBean.getCoverUrl(), HostConfig.getInstance().getImgHost()));
			}
		}
	}

}
