/*
 * Holds a game's id, read from the game_id JSON field, and its name; Gson fills both, and there
 * are no setters.
 */
package com.veltavio.zenraren.cp.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 可编辑的游戏
 */
public class CPEditGameItemBean {

    @SerializedName("game_id")
    private String gameId;
    private String name;

    public String getGameId() {
        return gameId;
    }

    public String getName() {
        return name;
    }
}
