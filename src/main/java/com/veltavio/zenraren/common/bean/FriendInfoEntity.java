/*
 * Describes one chat contact by uuid, display name and avatar, plus profile markers such as level,
 * actor type, certification type, identity icons and avatar decoration. It also records whether
 * the contact is a friend, a stranger or blacklisted. Identity rests on uuid alone: equals and
 * hashCode ignore every other field, so one instance stands for one contact in sets and maps. The
 * constructors set at most uuid, name and avatar, and everything else is filled through setters.
 */
package com.veltavio.zenraren.common.bean;

import java.io.Serializable;
import java.util.List;

public class FriendInfoEntity implements Serializable {
    /**
     * Fixed so that Java serialization keeps accepting stored instances after compatible field
     * changes; changing the value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 2989794430185430900L;
    /**
     * Every constructor leaves this as friend; stranger or black must be set explicitly through
     * setRelationType.
     */
    private RelationType relationType = RelationType.friend;
    private String uuid;
    // 性别
    private String sex_type;
    // 演员类型
    private String account_actor;
    // 等级
    private String account_level;
    private String account_name;
    private String avatar;
    // 是否支持礼物
    private boolean isGiftType;
    // 头像挂件
    private String avatarDressPic;
    // 认证类型
    private int gender_certification;
    private String sm_type;
    // 身份标识
    private List<Integer> identityIconList;
    // 头像标签图标类型
    private int avatarTagImg;
    // 是否是历史消息
    private boolean is_history;

    public String getAvatarDressPic() {
        return avatarDressPic;
    }

    public void setAvatarDressPic(String avatarDressPic) {
        this.avatarDressPic = avatarDressPic;
    }

    public int getGender_certification() {
        return gender_certification;
    }

    public void setGender_certification(int gender_certification) {
        this.gender_certification = gender_certification;
    }

    public String getSm_type() {
        return sm_type;
    }

    public void setSm_type(String sm_type) {
        this.sm_type = sm_type;
    }

    public List<Integer> getIdentityIconList() {
        return identityIconList;
    }

    public void setIdentityIconList(List<Integer> identityIconList) {
        this.identityIconList = identityIconList;
    }

    public int getAvatarTagImg() {
        return avatarTagImg;
    }

    public void setAvatarTagImg(int avatarTagImg) {
        this.avatarTagImg = avatarTagImg;
    }

    public boolean isGiftType() {
        return isGiftType;
    }

    public void setIsGiftType(boolean isGiftType) {
        this.isGiftType = isGiftType;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public FriendInfoEntity() {
        super();
    }

    public FriendInfoEntity(String uuid, String account_name, String avatar) {
        super();
        this.uuid = uuid;
        this.account_name = account_name;
        this.avatar = avatar;
    }

    public FriendInfoEntity(String uuid) {
        super();
        this.uuid = uuid;
    }

    public enum RelationType {
        friend, // 好友
        stranger, // 陌生人
        black, // 黑名单
    }

    public RelationType getRelationType() {
        return relationType;
    }

    public void setRelationType(RelationType relationType) {
        this.relationType = relationType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSex_type() {
        return sex_type;
    }

    public void setSex_type(String sex_type) {
        this.sex_type = sex_type;
    }

    public String getAccount_actor() {
        return account_actor;
    }

    public void setAccount_actor(String account_actor) {
        this.account_actor = account_actor;
    }

    public String getAccount_level() {
        return account_level;
    }

    public void setAccount_level(String account_level) {
        this.account_level = account_level;
    }

    public boolean getIs_history() {
        return is_history;
    }

    public void setIs_history(boolean is_history) {
        this.is_history = is_history;
    }

    /**
     * Two entities are equal when both uuids are null or both are equal strings, for example new
     * FriendInfoEntity("a") equals new FriendInfoEntity("a", "Bob", url). Because it uses
     * instanceof, a subclass instance can equal a base instance with the same uuid.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FriendInfoEntity)) {
            return false;
        }

        FriendInfoEntity that = (FriendInfoEntity) o;

        // The double negation reads as: uuid == null ? that.uuid == null : uuid.equals(that.uuid).
        return !(uuid != null ? !uuid.equals(that.uuid) : that.uuid != null);
    }

    @Override
    public int hashCode() {
        // Must stay derived from uuid alone to agree with equals; a null uuid hashes to 0.
        // Changing uuid on an entity already held in a HashSet or HashMap leaves it in the wrong
        // bucket.
        return uuid != null ? uuid.hashCode() : 0;
    }
}
