/*
 * A card deal for the undercover word game: the undercover word, the civilian word, a host avatar
 * and the list of player roles. All four start null and are filled through setters.
 */
package com.veltavio.zenraren.common.event.call;

import com.veltavio.zenraren.common.bean.call.ChatRoomRoleInfo;

import java.util.List;

public class EventSendCardInfo {
    private String undercoverWord;
    private String civilianWord;
    private String avatarhost;
    /**
     * Not copied; the list given to setRoleList is the same list that receivers see.
     */
    private List<ChatRoomRoleInfo> roleList;

    public String getAvatarhost() {
        return avatarhost;
    }

    public void setAvatarhost(String avatarhost) {
        this.avatarhost = avatarhost;
    }

    public String getUndercoverWord() {
        return undercoverWord;
    }

    public void setUndercoverWord(String undercoverWord) {
        this.undercoverWord = undercoverWord;
    }

    public String getCivilianWord() {
        return civilianWord;
    }

    public void setCivilianWord(String civilianWord) {
        this.civilianWord = civilianWord;
    }

    public List<ChatRoomRoleInfo> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<ChatRoomRoleInfo> roleList) {
        this.roleList = roleList;
    }
}
