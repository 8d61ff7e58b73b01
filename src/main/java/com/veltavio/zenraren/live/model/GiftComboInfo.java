/*
 * Holds a gift id and two combo strings, giftCombo and adGiftCombo, through plain setters and
 * getters that apply no checks or conversion, so each getter returns null until its matching
 * setter has been called.
 */
package com.veltavio.zenraren.live.model;

/**
 * =======================================================
 * <p/>
 * 礼物combo信息
 * <p/>
 * =======================================================
 */
public class GiftComboInfo {

	private String giftId;

	private String giftCombo;

	private String adGiftCombo;

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public String getGiftId() {
		return giftId;
	}

	public void setGiftCombo(String giftCombo) {
		this.giftCombo = giftCombo;
	}

	public String getGiftCombo() {
		return giftCombo;
	}

	public String getAdGiftCombo() {
		return adGiftCombo;
	}

	public void setAdGiftCombo(String adGiftCombo) {
		this.adGiftCombo = adGiftCombo;
	}
}
