/*
 * Gson-mapped pair of an unlock level and a special-content string, read from the unlock_level and
 * special_content JSON keys.
 */
package com.veltavio.zenraren.common.bean.live;

import com.google.gson.annotations.SerializedName;

public class LivePrivilegeDetailsItemInfo {

	/**
	 * Keeps 10000 when the unlock_level key is absent from the JSON.
	 */
	@SerializedName(value="unlock_level")
	private int unlockLevel=10000;
	@SerializedName(value="special_content")
	private String special;

	public int getUnlockLevel() {
		return unlockLevel;
	}

	public void setUnlockLevel(int unlockLevel) {
		this.unlockLevel = unlockLevel;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}
}
