/*
 * Serializable user profile mapped by Gson. Each @SerializedName matches its Java field name, so
 * the JSON keys are camelCase, and every field carries @Expose. Values that look numeric, such as
 * accountLevel and photoNum, arrive as strings.
 */
package com.veltavio.zenraren.imchat.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IMUserInfo implements Serializable {

	@SerializedName("avatarDress")
	@Expose
	private String avatarDress;
	@SerializedName("sexType")
	@Expose
	private String sexType;
	@SerializedName("accountLevel")
	@Expose
	private String accountLevel;
	/**
	 * Gson fills this from a JSON array of strings; a missing key leaves it null rather than
	 * empty.
	 */
	@SerializedName("identityList")
	@Expose
	private java.util.List<String> identityList;

	@SerializedName("certification")
	@Expose
	private String certification;

	@SerializedName("photoNum")
	@Expose
	private String photoNum;

	public String getAvatarDress() {
		return avatarDress;
	}

	public void setAvatarDress(String avatarDress) {
		this.avatarDress = avatarDress;
	}

	
	public String getSexType() {
		return sexType;
	}

	public void setSexType(String sexType) {
		this.sexType = sexType;
	}

	
	public String getAccountLevel() {
		return accountLevel;
	}

	public void setAccountLevel(String accountLevel) {
		this.accountLevel = accountLevel;
	}
	
	/**
	 * Returns the stored list itself, so any changes the caller makes show up in this object.
	 */
	public java.util.List<String> getIdentityList() {
		return identityList;
	}

	public void setIdentityList(java.util.List<String> identityList) {
		this.identityList = identityList;
	}
	public String getCertification() {
		return certification;
	}

	public void setCertification(String certification) {
		this.certification = certification;
	}
	public String getPhotoNum() {
		return photoNum;
	}
	public void setPhotoNum(String photoNum) {
		this.photoNum = photoNum;
	}
}
