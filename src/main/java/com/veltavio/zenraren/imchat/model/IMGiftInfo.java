/*
 * Gift description mapped from JSON by Gson. Most fields are bound to snake_case keys through
 * @SerializedName, and every field carries @Expose, so a Gson built to include only exposed fields
 * still reads them all. All values, price included, stay strings.
 */
package com.veltavio.zenraren.imchat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IMGiftInfo implements Serializable {

	@SerializedName("pic_url")
	@Expose
	private String giftIcon;
	@SerializedName("gift_msg")
	@Expose
	private String giftMsg;
	@SerializedName("gift_name")
	@Expose
	private String giftName;
	@SerializedName("price")
	@Expose
	private String price;
	@SerializedName("is_fake")
	@Expose
	private String isFake;
	@Expose
	private String id;

	public String getGiftMsg() {
		return giftMsg;
	}
	public void setGiftMsg(String giftMsg) {
		this.giftMsg = giftMsg;
	}
	/**
	 * Returns the raw is_fake string, not a boolean, despite the is prefix.
	 */
	public String isFake() {
		return isFake;
	}
	public void setFake(String isFake) {
		this.isFake = isFake;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}


	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGiftIcon() {
		return giftIcon;
	}

	public void setGiftIcon(String giftIcon) {
		this.giftIcon = giftIcon;
	}
	
	
}
