/*
 * Holds one entry of a chat room's online list: account id, name, sex, uid, avatar, plus flags for
 * a more item, microphone and forbidden voice. Identity rests on accountUuid alone, so equals and
 * hashCode ignore every other field and stay consistent with each other.
 */
package com.veltavio.zenraren.common.bean.call;

public class ChatRoomOnlineInfo {
    private String accountUuid;
    private String name;
    private String sexType;
    private boolean isMoreItem;
    private int uid;
    private String avatar;

    private boolean isHaveMicrophone;
	private boolean forbidVoice;

    public boolean isForbidVoice() {
		return forbidVoice;
	}

	public void setForbidVoice(boolean forbidVoice) {
		this.forbidVoice = forbidVoice;
	}

	public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isMoreItem() {
        return isMoreItem;
    }

    public void setMoreItem(boolean moreItem) {
        isMoreItem = moreItem;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSexType() {
        return sexType;
    }

    public void setSexType(String sexType) {
        this.sexType = sexType;
    }

    public boolean isHaveMicrophone() {
        return isHaveMicrophone;
    }

    public void setHaveMicrophone(boolean haveMicrophone) {
        isHaveMicrophone = haveMicrophone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means a subclass instance never equals a ChatRoomOnlineInfo, even
        // with the same accountUuid.
        if (o == null || getClass() != o.getClass()) return false;

        ChatRoomOnlineInfo that = (ChatRoomOnlineInfo) o;

        // Two entries with the same accountUuid but different name or uid compare equal, and two
        // entries whose accountUuid is null also compare equal.
        return accountUuid != null ? accountUuid.equals(that.accountUuid) : that.accountUuid == null;

    }

    @Override
    public int hashCode() {
        // Returns 0 for a null accountUuid, which matches equals treating two nulls as equal.
        return accountUuid != null ? accountUuid.hashCode() : 0;
    }

}
