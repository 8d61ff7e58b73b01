/*
 * Holds one user's profile as returned by the server: mostly string values, several of them paired
 * with *_is_secret flags, plus an evaluate label and a photo list. After the object is filled,
 * doExtra post-processes it in place. It gives every photo the CDN avatar host from
 * CdnConfigHelper, multiplies birth by 1000, and replaces avatar with the result of
 * ImageUrlUtils.completeUrl using that same host. Because birth is scaled in place, doExtra is
 * meant to run once per instance, and getters read the processed values afterward.
 */
package com.veltavio.zenraren.user.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.io.Serializable;
import java.util.List;

public class PersonalAccountInfo implements IDoExtra, Serializable {
	private String avatar;
	private String nickname;
	private String sex_type;
	private String sex_type_is_secret;
	private String personal_profile;
	private String account_level;
	private String driver_years;
	private String age;
	private String age_is_secret;
	private String constellation;
	private String affectivestatus;
	private String affectivestatus_is_secret;
	private String sexual;
	private String sexual_is_secret;
	private String dating_intention;
	private String baseaddr;
	private String baseaddr_is_secret;
	private String hometown;
	private String hometown_is_secret;
	private String account_actor;
	private boolean is_update_sex;
	/**
	 * Holds the raw server value until doExtra runs, then that value times 1000.
	 */
	private long birth;
	private String medal_name;
	/**
	 * Stored as a string but read as an int, so the setter and the getter use different types.
	 */
	private String zenraren_level;
	private EvaluateLabelInfo evaluate_label;
	/**
	 * The JSON key zhima_certification binds to this public field, which can also be reached
	 * through its accessors.
	 */
	@SerializedName("zhima_certification")
	public String genderCertification;

	private List<PersonPhotoInfo> img_list;

	public PersonalAccountInfo() {

	}

	/**
	 * Converts on every call through StringUtils.stringToInt, so whatever string the setter or
	 * parser stored is parsed only here.
	 */
	public int getZenraren_level() {
		return StringUtils.stringToInt(zenraren_level);
	}

	public void setZenraren_level(String zenraren_level) {
		this.zenraren_level = zenraren_level;
	}

	public EvaluateLabelInfo getEvaluate_label() {
		return evaluate_label;
	}

	public void setEvaluate_label(EvaluateLabelInfo evaluate_label) {
		this.evaluate_label = evaluate_label;
	}

	public String getGenderCertification() {
		return genderCertification;
	}

	public void setGenderCertification(String genderCertification) {
		this.genderCertification = genderCertification;
	}

	public boolean isIs_update_sex() {
		return is_update_sex;
	}

	public void setIs_update_sex(boolean is_update_sex) {
		this.is_update_sex = is_update_sex;
	}

	public long getBirth() {
		return birth;
	}

	/**
	 * Stores the value as given; if doExtra runs later it multiplies whatever value is stored
	 * here.
	 */
	public void setBirth(long birth) {
		this.birth = birth;
	}

	public String getMedal_name() {
		return medal_name;
	}

	public void setMedal_name(String medal_name) {
		this.medal_name = medal_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex_type() {
		return sex_type;
	}

	public void setSex_type(String sex_type) {
		this.sex_type = sex_type;
	}

	public String getSex_type_is_secret() {
		return sex_type_is_secret;
	}

	public void setSex_type_is_secret(String sex_type_is_secret) {
		this.sex_type_is_secret = sex_type_is_secret;
	}

	public String getPersonal_profile() {
		return personal_profile;
	}

	public void setPersonal_profile(String personal_profile) {
		this.personal_profile = personal_profile;
	}

	public String getAccount_level() {
		return account_level;
	}

	public void setAccount_level(String account_level) {
		this.account_level = account_level;
	}

	public String getDriver_years() {
		return driver_years;
	}

	public void setDriver_years(String driver_years) {
		this.driver_years = driver_years;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAge_is_secret() {
		return age_is_secret;
	}

	public void setAge_is_secret(String age_is_secret) {
		this.age_is_secret = age_is_secret;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getAffectivestatus() {
		return affectivestatus;
	}

	public void setAffectivestatus(String affectivestatus) {
		this.affectivestatus = affectivestatus;
	}

	public String getAffectivestatus_is_secret() {
		return affectivestatus_is_secret;
	}

	public void setAffectivestatus_is_secret(String affectivestatus_is_secret) {
		this.affectivestatus_is_secret = affectivestatus_is_secret;
	}

	public String getSexual() {
		return sexual;
	}

	public void setSexual(String sexual) {
		this.sexual = sexual;
	}

	public String getSexual_is_secret() {
		return sexual_is_secret;
	}

	public void setSexual_is_secret(String sexual_is_secret) {
		this.sexual_is_secret = sexual_is_secret;
	}

	public String getDating_intention() {
		return dating_intention;
	}

	public void setDating_intention(String dating_intention) {
		this.dating_intention = dating_intention;
	}

	public String getBaseaddr() {
		return baseaddr;
	}

	public void setBaseaddr(String baseaddr) {
		this.baseaddr = baseaddr;
	}

	public String getBaseaddr_is_secret() {
		return baseaddr_is_secret;
	}

	public void setBaseaddr_is_secret(String baseaddr_is_secret) {
		this.baseaddr_is_secret = baseaddr_is_secret;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getHometown_is_secret() {
		return hometown_is_secret;
	}

	public void setHometown_is_secret(String hometown_is_secret) {
		this.hometown_is_secret = hometown_is_secret;
	}

	public String getAccount_actor() {
		return account_actor;
	}

	public void setAccount_actor(String account_actor) {
		this.account_actor = account_actor;
	}

	public List<PersonPhotoInfo> getImg_list() {
		return img_list;
	}

	public void setImg_list(List<PersonPhotoInfo> img_list) {
		this.img_list = img_list;
	}

	@Override
	public void doExtra(IResponseInfo responseInfo) {
		// Guards against a missing or empty list, so a profile without photos skips the loop.
		if (null != img_list && img_list.size() > 0) {
			for (int i = 0; i < img_list.size(); i++) {
				// The host is fetched from CdnConfigHelper on each pass, so every photo gets the
				// host that is current at that moment.
				img_list.get(i).setAvatorHost(
						CdnConfigHelper.getInstance().getAvatarHost());
			}
		}

		// 单位为毫秒，因此要放大1000
		birth = birth *1000;
		// Overwrites avatar with the completed form, so after doExtra the getter returns the value
		// built with the CDN avatar host rather than the raw server value.
		avatar = ImageUrlUtils.completeUrl(avatar, CdnConfigHelper.getInstance().getAvatarHost());
	}

	/**
	 * A plain id and name pair, Serializable so it can travel alongside the outer class.
	 */
	public static class PersonalityLabelBean implements Serializable {
		private int id;
		private String name;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
