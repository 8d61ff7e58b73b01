/*
 * Holds one board decoded from JSON: its title, content and relaction strings and a list of users.
 * Each user is a RankUser with an id, nickname and avatar, and the classes have accessors only.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A ranking board of the live home header with its first three users. */
public class LiveRankBoardInfo {

    private String title;
    private String content;
    private String relaction;
    /**
     * list is whatever the payload sends; nothing here caps or fills it, so it may be null,
     * shorter or longer than three.
     */
    private List<RankUser> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRelaction() {
        return relaction;
    }

    public void setRelaction(String relaction) {
        this.relaction = relaction;
    }

    public List<RankUser> getList() {
        return list;
    }

    public void setList(List<RankUser> list) {
        this.list = list;
    }

    /**
     * The key account_uuid maps onto uuid, while nickname and avatar use their own names.
     */
    public static class RankUser {
        @SerializedName("account_uuid")
        private String uuid;
        private String nickname;
        private String avatar;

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
    }

}
