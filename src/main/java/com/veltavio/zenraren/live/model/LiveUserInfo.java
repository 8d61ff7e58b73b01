/*
 * Maps a live room user's profile from JSON and, in doExtra, resolves its image paths into full
 * URLs. Yes-or-no values arrive as strings: the is* getters turn them into booleans, and the
 * boolean setter overloads write them back as "1" or "0" so the getters read them the same way.
 * doExtra uses the avatar domain for the avatar and the image domain for the family icon, level
 * icon and cover, changing this object in place.
 */
package com.veltavio.zenraren.live.model;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

/**
 * 直播间用户信息
 */
public class LiveUserInfo implements IDoExtra {
    private String uuid;//用户id
    private String nickname;//昵称
    private String avatar;//头像
    /**
     * sexType is kept as the raw string; this class defines no values for it.
     */
    @SerializedName("sex_type")
    private String sexType;//性别
    @SerializedName("host_intro")
    private String hostIntro;//用户简介
    @SerializedName("in_family")
    private String inFamily;//是否有家族：0-无，1-有
    @SerializedName("fans_num")
    private int fansNum;//用户的粉丝数
    /**
     * The field is bound to the followed key and is reached through isFollow and setIsFollow, not
     * through a getter of its own name.
     */
    @SerializedName("followed")
    private String isFollowed;//是否关注该用户：1-已关注，0-未关注
    @SerializedName("is_manage")
    private String isManage;//是否管理员：0-不是，1-是
    /**
     * type stays a raw string; no method here turns it into a role.
     */
    private String type;//IM：1-游客，2-普通用户，3-主播
    @SerializedName("is_block")
    private String isBlock;//是否被拉黑
    @SerializedName("is_super_manage")
    private String isSuperManage;//是否为超级管理员
    @SerializedName("live_push")
    private String livePush;//是否有开播权限
    @SerializedName("is_host")
    private String isHost;//是否是主播
    /**
     * Starts as an image path and becomes a full URL after doExtra. level and zenrarenLevel are
     * never rewritten.
     */
    @SerializedName("icon_level")
    private String iconLevel;//用户等级图标
    @SerializedName("title_id")
    private String titleId;//用户称号id
    @SerializedName("family_icon")
    private String familyIcon;//主播家族印记
    @SerializedName("family_name")
    private String familyName;//家族名称
    /**
     * level is read by its field name, while zenrarenLevel comes from zenraren_level.
     */
    private String level;//猫人等级
    @SerializedName("cover_url")
    private String coverUrl;// 封面
    @SerializedName("zenraren_level")
    private String zenrarenLevel;//陪陪等级

    /**
     * Only the exact string "1" is true; null, "0", an empty string or any other value gives
     * false, and the other is* flag getters follow the same rule.
     */
    public boolean isInFamily() {
        return "1".equals(inFamily);
    }

    public String getInFamily() {
        return inFamily;
    }

    public void setInFamily(String inFamily) {
        this.inFamily = inFamily;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSexType() {
        return sexType;
    }

    public void setSexType(String sexType) {
        this.sexType = sexType;
    }

    public String getHostIntro() {
        return hostIntro;
    }

    public void setHostIntro(String hostIntro) {
        this.hostIntro = hostIntro;
    }

    /**
     * fansNum is an int, so Gson fills it from a numeric fans_num and leaves it at 0 when the key
     * is absent.
     */
    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public boolean isFollow() {
        return "1".equals(isFollowed);
    }

    /**
     * The string overload stores the value unchanged, so passing "true" makes isFollow return
     * false.
     */
    public void setIsFollow(String isFollow) {
        this.isFollowed = isFollow;
    }

    /**
     * Writes "1" or "0", so isFollow reads back what was set.
     */
    public void setIsFollow(boolean isFollow) {
        this.isFollowed = isFollow ? "1" : "0";
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isManage() {
        return "1".equals(isManage);
    }

    public void setIsManage(String isManage) {
        this.isManage = isManage;
    }

    public boolean isBlock() {
        return "1".equals(isBlock);
    }

    public void setIsBlock(String isBlock) {
        this.isBlock = isBlock;
    }

    public void setIsBlock(boolean isBlock) {
        this.isBlock = isBlock ? "1" : "0";
    }

    public boolean isSuperManage() {
        return "1".equals(isSuperManage);
    }

    public void setIsSuperManage(String isSuperManage) {
        this.isSuperManage = isSuperManage;
    }

    public void setIsSuperManage(boolean isSuperManage) {
        this.isSuperManage = isSuperManage ? "1" : "0";
    }

    public String getIconLevel() {
        return iconLevel;
    }

    public void setIconLevel(String iconLevel) {
        this.iconLevel = iconLevel;
    }

    /**
     * livePush has only a string setter, so callers must pass "1" to make isLivePush true.
     */
    public boolean isLivePush() {
        return "1".equals(livePush);
    }

    public void setLivePush(String livePush) {
        this.livePush = livePush;
    }

    public boolean isHost() {
        return "1".equals(isHost);
    }

    /**
     * setHost stores the raw string; only "1" makes isHost true.
     */
    public void setHost(String host) {
        isHost = host;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getFamilyIcon() {
        return familyIcon;
    }

    public void setFamilyIcon(String familyIcon) {
        this.familyIcon = familyIcon;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getZenrarenLevel() {
        return zenrarenLevel;
    }

    public void setZenrarenLevel(String zenrarenLevel) {
        this.zenrarenLevel = zenrarenLevel;
    }

    /**
     * No field is null-checked here: all four values go to buildUrl as they are, including null or
     * empty ones, and the avatar is the only one resolved against the avatar domain.
     */
    @Override
    public void doExtra(IResponseInfo responseInfo) {
        //头像地址
        setAvatar(ImageUrlUtils.buildUrl(getAvatar(), CdnConfigHelper.getInstance().getAvatarDomain()));
        //家族图标
        setFamilyIcon(ImageUrlUtils.buildUrl(getFamilyIcon(), CdnConfigHelper.getInstance().getImageDomain()));
        //用户等级图标
        setIconLevel(ImageUrlUtils.buildUrl(getIconLevel(), CdnConfigHelper.getInstance().getImageDomain()));
        //封面
        setCoverUrl(ImageUrlUtils.buildUrl(getCoverUrl(), CdnConfigHelper.getInstance().getImageDomain()));
    }
}
