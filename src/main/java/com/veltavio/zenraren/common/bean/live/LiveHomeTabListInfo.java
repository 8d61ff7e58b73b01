/*
 * Serializable holder for a list of LiveHomeTabBean entries, with plain accessors for the list and
 * a static getter that returns the fixed serialVersionUID.
 */
package com.veltavio.zenraren.common.bean.live;

import java.io.Serializable;
import java.util.List;

public class LiveHomeTabListInfo implements Serializable {

	private static final long serialVersionUID = -6797171497822424024l;

	private List<LiveHomeTabBean> tabList;

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public List<LiveHomeTabBean> getTabList() {
		return tabList;
	}

	public void setTabList(List<LiveHomeTabBean> tabList) {
		this.tabList = tabList;
	}
}
