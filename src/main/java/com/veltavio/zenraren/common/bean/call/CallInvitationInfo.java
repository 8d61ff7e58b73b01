/*
 * Represents one user in a call invitation list, first parsed from a response and then prepared
 * for display in doExtra. doExtra builds readable tags from birth, dating intention and sexual
 * orientation. It also replaces the raw time with formatted text and turns the avatar and
 * avatar-dress paths into full URLs using CDN hosts. Finally, it swaps a numeric city id for the
 * region name found in a local database. Equality and hash code use only account_uuid, so entries
 * for the same account count as one in sets and list lookups.
 */
package com.veltavio.zenraren.common.bean.call;

import android.text.TextUtils;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.base.BaseApplication;
import com.veltavio.zenraren.common.db.RegionDao;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;
import com.veltavio.zenraren.common.utils.DateUtils;
import com.veltavio.zenraren.common.utils.TextTagUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CallInvitationInfo implements IDoExtra, Serializable {
    @Expose
    private String account_uuid;
    @Expose
    private String avatar;
    @Expose
    private String nickname;
    @Expose
    private String sex_type;
    @Expose
    private String account_level;
    @Expose
    private int group_type;
    /**
     * Read as whole seconds: doExtra multiplies it by 1000 to get milliseconds, so "1000000000"
     * becomes 1000000000000. Text that is not a number makes Long.parseLong throw.
     */
    @Expose
    private String birth;
    @Expose
    private String sexual;
    @Expose
    private String city;
    @Expose
    private String dating_intention;
    /**
     * After doExtra this holds DateUtils.formatTime's output, not the raw value from the response.
     */
    @Expose
    private String time;
    @Expose
    private List<String> identity;
    @Expose
    private int photo_num;

    @Expose
    private String sm_type;

    /**
     * 标签展示列表
     */
    private List<String> tagList = new ArrayList<>();

    /**
     * 是否是当前登录用户的好友
     */
    @SerializedName("is_friend")
    private String friend;

    @Expose
    @SerializedName("avatar_dress_pic")
    private String avatarDressPic;

    /**
     * 形象认证
     */
    private int gender_certification;

    private String zenraren_level;

    public CallInvitationInfo() {
    }

    public String getZenraren_level() {
        return zenraren_level;
    }

    public void setZenraren_level(String zenraren_level) {
        this.zenraren_level = zenraren_level;
    }

    public int getGender_certification() {
        return gender_certification;
    }

    public void setGender_certification(int gender_certification) {
        this.gender_certification = gender_certification;
    }

    public String getFriend() {
        return friend;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }

    public String getAvatarDressPic() {
        return avatarDressPic;
    }

    public void setAvatarDressPic(String avatarDressPic) {
        this.avatarDressPic = avatarDressPic;
    }

    public String getAccount_uuid() {
        return account_uuid;
    }

    public void setAccount_uuid(String account_uuid) {
        this.account_uuid = account_uuid;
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

    public String getAccount_level() {
        return account_level;
    }

    public void setAccount_level(String account_level) {
        this.account_level = account_level;
    }

    public int getGroup_type() {
        return group_type;
    }

    public void setGroup_type(int group_type) {
        this.group_type = group_type;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getSexual() {
        return sexual;
    }

    public void setSexual(String sexual) {
        this.sexual = sexual;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDating_intention() {
        return dating_intention;
    }

    public void setDating_intention(String dating_intention) {
        this.dating_intention = dating_intention;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<String> getIdentity() {
        return identity;
    }

    public void setIdentity(List<String> identity) {
        this.identity = identity;
    }

    public int getPhoto_num() {
        return photo_num;
    }

    public void setPhoto_num(int photo_num) {
        this.photo_num = photo_num;
    }

    public String getSm_type() {
        return sm_type;
    }

    public void setSm_type(String sm_type) {
        this.sm_type = sm_type;
    }

    public List<String> getTagList() {
        return tagList;
    }

    /**
     * doExtra appends tags to whichever list is held here at that moment, so a list set here must
     * accept add.
     */
    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    /**
     * 视频通话邀请是否选中，默认false
     */
    private boolean isInvitationSelect;

    public boolean isInvitationSelect() {
        return isInvitationSelect;
    }

    public void setInvitationSelect(boolean invitationSelect) {
        isInvitationSelect = invitationSelect;
    }

    /**
     * Each call appends the tags again and rewrites time and both image URLs from their current
     * values, so doExtra must run only once per object.
     */
    @Override
    public void doExtra(IResponseInfo info) {
        // The age tag takes birth in seconds, multiplies by 1000 for DateUtils.getAge, and adds
        // "岁" after the number. For example, an age of 25 gives "25岁".
        if (!TextUtils.isEmpty(birth)) {
            tagList.add(String.valueOf(DateUtils.getAge(Long.parseLong(birth) * 1000)) + "岁");
        }

        // A second tag from the same birth value under the same condition, so the age and birthday
        // tags are either both added or both skipped.
        if (!TextUtils.isEmpty(birth)) {
            tagList.add(DateUtils.getBirthdayTag(Long.parseLong(birth) * 1000));
        }
        if (!TextUtils.isEmpty(dating_intention)) {
            tagList.add(TextTagUtils.getDatingIntentionText(dating_intention));
        }
        // getSexualText is called twice. A tag is added only when its result is non-empty, so a
        // value that maps to empty or null text adds nothing.
        if (!TextUtils.isEmpty(TextTagUtils.getSexualText(sexual))) {
            tagList.add(TextTagUtils.getSexualText(sexual));
        }
        setTime(DateUtils.formatTime(time));
        // Builds the full avatar URL from the stored path and the avatar host in CdnConfigHelper.
        // The dress picture at the end uses the separate avatar-dress host.
        setAvatar(ImageUrlUtils.buildImageUrl(avatar, CdnConfigHelper.getInstance().getAvatarHost()));
        // Only a numeric city is treated as a region id and replaced with that region's name from
        // the local database. A city already given as text is kept as it is.
        if (StringUtils.isNumeric(city)) {
            setCity(new RegionDao(BaseApplication.getInstance()).findRegionById(city).getRegionName());
        }
        setAvatarDressPic(ImageUrlUtils.buildImageUrl(avatarDressPic, CdnConfigHelper.getInstance().getAvatarDressHost()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CallInvitationInfo that = (CallInvitationInfo) o;

        // Two entries are equal when their account_uuid values are equal or both are null. Tags,
        // selection and every other field are ignored.
        return account_uuid != null ? account_uuid.equals(that.account_uuid) : that.account_uuid == null;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only account_uuid. A null account_uuid hashes to 0.
        return account_uuid != null ? account_uuid.hashCode() : 0;
    }
}
