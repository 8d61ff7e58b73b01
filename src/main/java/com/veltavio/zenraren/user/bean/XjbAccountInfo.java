/*
 * Serializable data holder for one account: login credentials, a ticket id, open and union ids,
 * profile fields such as nickname, sex type, avatar and medal, posting and reply permissions with
 * their rates, and a manage type with a set of manage circles. It holds no logic. Each instance
 * field is read and written only through its own getter and setter. The three non-default
 * constructors preset the ticket id, or the username and password with an optional nickname.
 * Fields that are never set keep Java defaults: null for strings and the set, 0 for ints and false
 * for booleans.
 */
package com.veltavio.zenraren.user.bean;

import java.io.Serializable;
import java.util.Set;

public class XjbAccountInfo implements Serializable {

    /**
     * Fixed stream version for Java serialization; changing it makes instances written with the
     * old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String username;
    /**
     * Held exactly as passed in, and not transient, so default Java serialization writes it out
     * with the rest of the object.
     */
    private String password;
    private String nickname;
    private String ticketId;
    private String open_id;
    private String union_id;
    /**
     * Stored as text; nothing in this class parses or checks it as a number.
     */
    private String coinNum;
    private String userType;
    private String sexType;
    /**
     * 头像链接
     */
    private String avatar;
    private String accountActor;
    private String accountLevel;
    private int bind_info;

    /**
     * These accessors sit above the field they wrap; where a field is declared inside a class
     * makes no difference to access from methods.
     */
    public int getIs_bind_mobile() {
        return is_bind_mobile;
    }

    public void setIs_bind_mobile(int is_bind_mobile) {
        this.is_bind_mobile = is_bind_mobile;
    }

    private int is_bind_mobile;
    private int is_check_mobile;

    private String accountId;
    private String medalName;
    private String mobile;
    private String email;
    private String accountMedalUrl;
    /**
     * Feature switches stay false and the int rates stay 0 until their setters are called; no
     * setter range-checks a rate.
     */
    private boolean postImgEnable;
    private boolean reviewImgEnable;
    //回复主贴，回复回复的权限
    private String replyPermission;
    private boolean modifyAvatarEnable;
    private boolean letterEnable;
    private boolean signatureEnable;
    private int postRate;
    private int reviewRate;
    private int replyRate;
    private String postPermission;
    private String reviewPermission;

    /**
     * Capitalised field names: setManageType and setManageCircles assign them without this, which
     * works only because their lower-case parameters do not shadow these fields.
     */
    private int ManageType;
    /**
     * When the bean is serialized this must be null or a serializable Set such as HashSet, or
     * writeObject throws NotSerializableException.
     */
    private Set<String> ManageCircles;

    /**
     * Leaves every instance field at its default, so callers fill the bean through the setters.
     */
    public XjbAccountInfo() {
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUnion_id() {
        return union_id;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public int getManageType() {
        return ManageType;
    }

    public int getBind_info() {
        return bind_info;
    }

    public void setBind_info(int bind_info) {
        this.bind_info = bind_info;
    }

    public void setManageType(int manageType) {
        ManageType = manageType;
    }

    /**
     * Returns the stored set itself, not a copy, so changes made through the result show up in
     * this bean.
     */
    public Set<String> getManageCircles() {
        return ManageCircles;
    }

    /**
     * Keeps the caller's set by reference, so later changes the caller makes to it are visible
     * here.
     */
    public void setManageCircles(Set<String> manageCircles) {
        ManageCircles = manageCircles;
    }

    public int getIs_check_mobile() {
        return is_check_mobile;
    }

    public void setIs_check_mobile(int is_check_mobile) {
        this.is_check_mobile = is_check_mobile;
    }

    public String getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Presets only the ticket id; every other field keeps its default.
     */
    public XjbAccountInfo(String ticketId) {
        super();
        this.ticketId = ticketId;
    }

    /**
     * Presets username and password only; nickname and all other fields keep their defaults.
     */
    public XjbAccountInfo(String username, String password) {
        super();
        this.username = username;
        this.password = password;
    }

    /**
     * Same as the two-argument constructor, plus the nickname.
     */
    public XjbAccountInfo(String username, String password, String nickname) {
        super();
        this.username = username;
        this.password = password;
        this.nickname = nickname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getSexType() {
        return sexType;
    }

    public void setSexType(String sexType) {
        this.sexType = sexType;
    }

    public String getAccountActor() {
        return accountActor;
    }

    public void setAccountActor(String accountActor) {
        this.accountActor = accountActor;
    }

    public String getAccountLevel() {
        return accountLevel;
    }

    public void setAccountLevel(String accountLevel) {
        this.accountLevel = accountLevel;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public boolean isPostImgEnable() {
        return postImgEnable;
    }

    public void setPostImgEnable(boolean postImgEnable) {
        this.postImgEnable = postImgEnable;
    }

    public boolean isReviewImgEnable() {
        return reviewImgEnable;
    }

    public void setReviewImgEnable(boolean reviewImgEnable) {
        this.reviewImgEnable = reviewImgEnable;
    }

    public String getReplyPermission() {
        return replyPermission;
    }

    public void setReplyPermission(String replyPermission) {
        this.replyPermission = replyPermission;
    }

    public boolean isModifyAvatarEnable() {
        return modifyAvatarEnable;
    }

    public void setModifyAvatarEnable(boolean modifyAvatarEnable) {
        this.modifyAvatarEnable = modifyAvatarEnable;
    }

    public boolean isLetterEnable() {
        return letterEnable;
    }

    public void setLetterEnable(boolean letterEnable) {
        this.letterEnable = letterEnable;
    }

    public boolean isSignatureEnable() {
        return signatureEnable;
    }

    public void setSignatureEnable(boolean signatureEnable) {
        this.signatureEnable = signatureEnable;
    }

    public int getPostRate() {
        return postRate;
    }

    public void setPostRate(int postRate) {
        this.postRate = postRate;
    }

    public int getReviewRate() {
        return reviewRate;
    }

    public void setReviewRate(int reviewRate) {
        this.reviewRate = reviewRate;
    }

    public int getReplyRate() {
        return replyRate;
    }

    public void setReplyRate(int replyRate) {
        this.replyRate = replyRate;
    }

    public String getPostPermission() {
        return postPermission;
    }

    public void setPostPermission(String postPermission) {
        this.postPermission = postPermission;
    }

    public String getReviewPermission() {
        return reviewPermission;
    }

    public void setReviewPermission(String reviewPermission) {
        this.reviewPermission = reviewPermission;
    }

    public String getAccountMedalUrl() {
        return accountMedalUrl;
    }

    public void setAccountMedalUrl(String accountMedalUrl) {
        this.accountMedalUrl = accountMedalUrl;
    }

}
