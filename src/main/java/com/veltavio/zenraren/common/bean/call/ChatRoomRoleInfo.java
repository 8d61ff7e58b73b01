/*
 * Carries one player's role data (nickname, avatar, sex, word, role status, speak number) read
 * from JSON through Gson, where the annotated fields take the keys uuid, status and sn instead of
 * their field names. Three String constants give role codes. Like ChatRoomOnlineInfo, identity is
 * the account UUID alone.
 */
package com.veltavio.zenraren.common.bean.call;

import com.google.gson.annotations.SerializedName;

public class ChatRoomRoleInfo {
    /**
     * An annotation that repeats the field name, as here, changes nothing; only uuid, status and
     * sn actually rename keys.
     */
    @SerializedName("nickName")
    private String nickName;
    private String avatar;
    private String sex;
    @SerializedName("uuid")
    private String accountUuid;
    private String roleWord;
    @SerializedName("status")
    private String roleStatus;
    /**
     * Read from the key sn and kept as a String, so numeric use needs parsing first.
     */
    @SerializedName("sn")
    private String speakNum;

    /**
     * Role codes are Strings, like roleStatus, so any comparison with them needs equals rather
     * than ==.
     */
    public static final String ROLE_JUDGE = "1";
    public static final String ROLE_CIVILIAN = "2";
    public static final String ROLE_UNDERCOVER = "3";
    /**
     * 获取昵称
     * @return
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * 设置昵称
     * @param nickName
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 获取头像
     * @return
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * 设置头像
     * @param avatar
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 获取性别
     * @return
     */
    public String getSex() {
        return sex;
    }

    /**
     * 设置性别
     * @param sex
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * 获取用户uuid
     * @return
     */
    public String getAccountUuid() {
        return accountUuid;
    }

    /**
     * 设置用户uuid
     * @param accountUuid
     */
    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    /**
     * 获取中文词语
     * @return
     */
    public String getRoleWord() {
        return roleWord;
    }

    /**
     * 设置中文词语
     * @param roleWord
     */
    public void setRoleWord(String roleWord) {
        this.roleWord = roleWord;
    }

    /**
     * 获取状态角色，正常状态、法官、平民、卧底等
     * @return
     */
    public String getRoleStatus() {
        return roleStatus;
    }

    /**
     * 设置状态角色，正常状态、法官、平民、卧底等
     * @param roleStatus
     */
    public void setRoleStatus(String roleStatus) {
        this.roleStatus = roleStatus;
    }

    public String getSpeakNum() {
        return speakNum;
    }

    public void setSpeakNum(String speakNum) {
        this.speakNum = speakNum;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class test keeps subclass instances from ever being equal to this class.
        if (o == null || getClass() != o.getClass()) return false;
        ChatRoomRoleInfo that = (ChatRoomRoleInfo) o;
        // Only accountUuid counts: a player whose roleStatus or speakNum has changed is still
        // equal to the earlier copy, so list lookups find it by account.
        return accountUuid != null ? accountUuid.equals(that.accountUuid) : that.accountUuid == null;

    }

    @Override
    public int hashCode() {
        // Zero for a null accountUuid keeps hashCode consistent with equals.
        return accountUuid != null ? accountUuid.hashCode() : 0;
    }
}
