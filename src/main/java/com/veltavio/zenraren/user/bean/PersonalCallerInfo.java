/*
 * Carries a user's voice and video call settings; price and videoPrice start as "0", which stays
 * when the server omits those keys, since Gson builds the object through the no-arg constructor.
 */
package com.veltavio.zenraren.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonalCallerInfo implements Serializable {
	@SerializedName("can_call")
	public String talkStatus;// 是否可语聊
	@SerializedName("apply_status")
	public String applyStatus;// 是否报名
	public String price = "0";// 语音价格
	@SerializedName("video_status")
	public int videoStatus;// 是否可视频
	@SerializedName("video_price")
	public String videoPrice = "0";// 视频价格
	
	public PersonalCallerInfo() {

	}
}
