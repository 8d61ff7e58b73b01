/*
 * Describes one user present in a room: a uuid from account_uuid, nickname, avatar, sex type and a
 * haveMic flag. Equality and hash code depend on uuid alone, so collections treat two entries with
 * the same account as the same user. doExtra rewrites the avatar through the image CDN base.
 */
package com.veltavio.zenraren.call.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

/**
 * 房间全部在线用户信息
 */
public class RoomAllOnlineInfo implements IDoExtra {
    @SerializedName("account_uuid")
    private String uuid;
    private String nickname;
    private String avatar;
    @SerializedName("sex_type")
    private String sexType;
    /**
     * Has no SerializedName and defaults to false unless set through setHaveMic or by a haveMic
     * key in the JSON.
     */
    private boolean haveMic;

    public boolean isHaveMic() {
        return haveMic;
    }

    public void setHaveMic(boolean haveMic) {
        this.haveMic = haveMic;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSexType() {
        return sexType;
    }

    public void setSexType(String sexType) {
        this.sexType = sexType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals a
        // RoomAllOnlineInfo.
        if (o == null || getClass() != o.getClass()) return false;

        RoomAllOnlineInfo that = (RoomAllOnlineInfo) o;

        // Two entries whose uuids are both null count as equal; nickname, avatar, sex type and
        // haveMic play no part.
        return uuid != null ? uuid.equals(that.uuid) : that.uuid == null;

    }

    @Override
    public int hashCode() {
        // Hashes uuid only, consistent with equals; a null uuid hashes to 0.
        return uuid != null ? uuid.hashCode() : 0;
    }

    @Override
    public void doExtra(IResponseInfo info) {
        setAvatar(ImageUrlUtils.resolveImageUrl(getAvatar(), CdnConfigHelper.getInstance().getImageUrl()));
    }
}
