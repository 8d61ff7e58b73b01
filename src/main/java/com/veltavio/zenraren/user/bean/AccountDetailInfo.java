/*
 * Serializable profile record filled from JSON. @SerializedName maps the response's snake-case
 * keys onto the fields, and every value, including the privacy flags, is kept as a String.
 */
package com.veltavio.zenraren.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountDetailInfo implements Serializable {
	@SerializedName("account_actor")
	public String accountActor;
	@SerializedName("account_level")
	public String accountLevel;
	@SerializedName("account_uuid")
	public String accountId;
	public String avatar;
	public String birth;

	@SerializedName("baseaddr")
	public String baseAddr;// 现居住地
	@SerializedName("nickname")
	public String nickName;
	@SerializedName("sex_type")
	public String sexType;// 性别
	public String sexual;
	@SerializedName("affectivestatus")
	public String affectiveStatus;//情感状态
	@SerializedName("medal_name")
	public String medalName;//奖章
	public String hometown;
	public String tqcoin;
	@SerializedName("user_type")
	public String userType;
	public String sm_type;
	@SerializedName("personal_profile")
	public String personalProfile;//个人说明
	/**
	 * The *_is_secret flags start as "". When the object is built through the no-arg constructor,
	 * a response missing the key leaves "" in the field rather than null.
	 */
	@SerializedName("sex_type_is_secret")
	public String sexTypeIsSecret = "";
	@SerializedName("sexual_is_secret")
	public String sexualIsSecret = "";
	@SerializedName("affectivestatus_is_secret")
	public String affectivestatusIsSecret = "";
	@SerializedName("baseaddr_is_secret")
	public String baseaddrIsSecret = "";
	@SerializedName("hometown_is_secret")
	public String hometownIsSecret = "";
	@SerializedName("age_is_secret")
	public String ageIsSecret = "";
	@SerializedName("dating_intention")
	public String datingIntention;//约会意向
	@SerializedName("vip_level")
	public String vipLevel;//vip等级
	@SerializedName("vip_level_avatar")
	public String vipLevelAvatar;//vip头像框
	@SerializedName("vip_relaction")
	public String vipRelaction;//vip关系链
}
