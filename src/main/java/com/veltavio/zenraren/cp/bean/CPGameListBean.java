/*
 * Gives the list loader the user's games from game_list; isCanAdd is true only when can_add is
 * exactly "1", so a missing field means false.
 */
package com.veltavio.zenraren.cp.bean;

import com.google.gson.annotations.SerializedName;
import com.veltavio.base.mvp.model.ILoadListBean;

import java.util.List;

/**
 * 用户设置的CP游戏，以及能否再添加
 */
public class CPGameListBean implements ILoadListBean<CPGameItemBean> {

    @SerializedName("game_list")
    private List<CPGameItemBean> gameList;
    @SerializedName("can_add")
    private String canAdd;

    @Override
    public List<CPGameItemBean> getList() {
        return gameList;
    }

    public boolean isCanAdd() {
        return "1".equals(canAdd);
    }
}
