/*
 * Holds a user's profile as parsed from a response, with Gson mapping the snake_case keys onto the
 * camel-case fields. After parsing, doExtra replaces the avatar with a full URL on the PP host and
 * fills city by looking up baseaddr through RegionDao. The follow state is kept as the string "1"
 * or "0", and it can be read or written as a boolean.
 */
package com.veltavio.peipeipro.live.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.UrlUtils;

import com.google.gson.annotations.SerializedName;
import com.veltavio.common.CommonApplication;
import com.veltavio.common.account.HostConfig;
import com.veltavio.common.region.RegionDao;

public class LiveUserInfoBean implements IDoExtra {
	
	@SerializedName("account_intro")
	private String accountIntro;
	private String nickname;
	private String age;
	private String avatar;
	private String baseaddr;
	private String birth;
	@SerializedName("sex_type")
	private String sexType;
	private String constellation;
	@SerializedName("is_follow")
	private String isFollow;	//1是	0否

	/**
	 * Not touched by doExtra; it changes only through its setter.
	 */
	private String addressText;
	/**
	 * Filled by doExtra from baseaddr, so any value parsed into this field is overwritten.
	 */
	private String city;

	public boolean isFollow(){
		// The comparison is called on the literal, so a null isFollow gives false instead of
		// throwing, and any value other than "1" (for example "0" or "true") counts as not
		// following.
		return "1".equalsIgnoreCase(isFollow);
	}

	public String getAccountIntro() {
		return accountIntro;
	}
	
	public void setAccountIntro(String accountIntro) {
		this.accountIntro = accountIntro;
	}
	
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}
	
	public String getAvatar() {
		return avatar;
	}
	
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBaseaddr() {
		return baseaddr;
	}

	public void setBaseaddr(String baseaddr) {
		this.baseaddr = baseaddr;
	}

	public String getAddressText() {
		return addressText;
	}

	public void setAddressText(String addressText) {
		this.addressText = addressText;
	}

	public String getBirth() {
		return birth;
	}
	
	public void setBirth(String birth) {
		this.birth = birth;
	}
	
	public String getSexType() {
		return sexType;
	}
	
	public void setSexType(String sexType) {
		this.sexType = sexType;
	}
	
	public String getConstellation() {
		return constellation;
	}
	
	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}
	
	public String getIsFollow() {
		return isFollow;
	}
	
	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}
	
	/**
	 * Writes the same "1"/"0" encoding that isFollow() checks, so the boolean and string accessors
	 * stay consistent after a follow toggle.
	 */
	public void setIsFollow(boolean isFollow) {
		this.isFollow = isFollow ? "1" : "0";
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public void doExtra(IResponseInfo resp) {
		avatar = UrlUtils.buildAvatarUrl(avatar, HostConfig.getInstance().getPpHost());
		// Uses the application context, so this lookup does not depend on any activity being
		// alive.
		city 	= RegionDao.getRegionName(CommonApplication.getInstance(),baseaddr);
	}
}
