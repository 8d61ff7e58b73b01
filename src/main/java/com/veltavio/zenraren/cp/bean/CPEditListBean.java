/*
 * Wraps one page of edit items for the list loader; isLast is true only when is_last is exactly
 * "1", and false when the field is missing or holds anything else.
 */
package com.veltavio.zenraren.cp.bean;

import com.google.gson.annotations.SerializedName;
import com.veltavio.base.mvp.model.ILoadListBean;

import java.util.List;

/**
 * 编辑一个游戏的各项（含标签项），以及是否已是最后一页
 */
public class CPEditListBean implements ILoadListBean<CPEditItemBean> {

    private List<CPEditItemBean> list;
    @SerializedName("is_last")
    private String isLast;

    @Override
    public List<CPEditItemBean> getList() {
        return list;
    }

    public boolean isLast() {
        return "1".equals(isLast);
    }
}
