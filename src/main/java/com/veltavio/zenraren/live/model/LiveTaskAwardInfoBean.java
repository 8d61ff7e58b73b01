/*
 * Holds the award list returned when a live task reward is claimed, and its doExtra turns each
 * award's icon path into a full URL on the CDN image domain.
 */
package com.veltavio.zenraren.live.model;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.bean.live.LivePropDetailInfo;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.util.List;

/**
 * Description : 直播人物任务-领取奖励信息
 */
public class LiveTaskAwardInfoBean  implements IDoExtra {
	@SerializedName("award_info")
	private List<LivePropDetailInfo> awardInfos;

	public List<LivePropDetailInfo> getAwardInfo() {
		return awardInfos;
	}

	public void setAwardInfo(List<LivePropDetailInfo> awardInfo) {
		this.awardInfos = awardInfo;
	}

	@Override
	public void doExtra(IResponseInfo responseInfo) {
		// A null or empty list returns early; the elements themselves are not null-checked, since
		// getIcon is called on each one directly.
		if (awardInfos == null || awardInfos.isEmpty())
			return;
		for (LivePropDetailInfo livePropDetailInfo : awardInfos) {
			//图片
			livePropDetailInfo.setIcon(ImageUrlUtils.buildUrl(livePropDetailInfo.getIcon(), CdnConfigHelper.getInstance().getImageDomain()));
		}
	}
}
