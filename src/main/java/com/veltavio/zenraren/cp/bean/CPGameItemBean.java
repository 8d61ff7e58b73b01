/*
 * Holds one saved game as Gson reads it: id, name and icon from the game_* fields, its choices as
 * key and value pairs in list, and its tags from tag_list.
 */
package com.veltavio.zenraren.cp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 一个游戏的设置：名称、图标、各项选择和标签
 */
public class CPGameItemBean {

    @SerializedName("game_id")
    private String gameId;
    @SerializedName("game_name")
    private String gameName;
    @SerializedName("game_icon")
    private String gameIcon;
    private List<CPGameChoiceBean> list;
    @SerializedName("tag_list")
    private List<String> tagList;

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public List<CPGameChoiceBean> getList() {
        return list;
    }

    public List<String> getTagList() {
        return tagList;
    }

    /**
     * One chosen setting of the game, a key with its shown value; it has no setters and is filled
     * only by parsing.
     */
    public static class CPGameChoiceBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
