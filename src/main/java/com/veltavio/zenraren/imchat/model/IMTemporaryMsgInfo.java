/*
 * Gson-mapped holder for a single value under the msg_price key. It is kept as a string and marked
 * @Expose so that an expose-only Gson still includes it.
 */
package com.veltavio.zenraren.imchat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IMTemporaryMsgInfo implements Serializable {

	@SerializedName("msg_price")
	@Expose
	private String msgPrice;

	public String getMsgPrice() {
		return msgPrice;
	}

	public void setMsgPrice(String msgPrice) {
		this.msgPrice = msgPrice;
	}

}
