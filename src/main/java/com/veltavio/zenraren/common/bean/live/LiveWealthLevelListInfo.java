/*
 * Gson-mapped response holding wealth-level items, privilege-level entries and one level icon
 * path; doExtra turns the stored icon paths into full URLs using the level icon CDN from
 * CdnConfigHelper, and specials is left as received.
 */
package com.veltavio.zenraren.common.bean.live;

import android.text.TextUtils;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.util.List;

public class LiveWealthLevelListInfo implements IDoExtra{

	private List<WealthLevelItemInfo> list;
	private List<LivePrivilegeLevelItemInfo> specials;
	@SerializedName(value="wealth_level_icon")
	private String wealthLevelIcon;

	public List<WealthLevelItemInfo> getList() {
		return list;
	}

	public void setList(List<WealthLevelItemInfo> list) {
		this.list = list;
	}

	public List<LivePrivilegeLevelItemInfo> getSpecials() {
		return specials;
	}

	public void setSpecials(List<LivePrivilegeLevelItemInfo> specials) {
		this.specials = specials;
	}

	public String getWealthLevelIcon() {
		return wealthLevelIcon;
	}

	public void setWealthLevelIcon(String wealthLevelIcon) {
		this.wealthLevelIcon = wealthLevelIcon;
	}

	/**
	 * Each non-empty item icon goes through ImageUrlUtils.getFullUrl with the level CDN; empty
	 * icons and a null list are skipped.
	 */
	@Override
	public void doExtra(IResponseInfo iResponseInfo) {
		if (list != null) {
			for (WealthLevelItemInfo wealthLevel : list) {
				if(!TextUtils.isEmpty(wealthLevel.getIconLevel())){
					wealthLevel.setIconLevel(ImageUrlUtils.getFullUrl(wealthLevel.getIconLevel(), CdnConfigHelper.getInstance().getLevelIconCdn()));
				}
			}
		}

		// This icon is built by plain concatenation instead, so the CDN prefix goes in front of
		// the stored path as is.
		if(!TextUtils.isEmpty(wealthLevelIcon)){
			setWealthLevelIcon(CdnConfigHelper.getInstance().getLevelIconCdn() + wealthLevelIcon);
		}
	}
}
