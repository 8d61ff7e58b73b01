/*
 * Carries one editable item as Gson reads it: its key and name, its options in list, the chosen
 * option's key and name, and the chosen tag keys. The setters let the editor change the item in
 * place.
 */
package com.veltavio.zenraren.cp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One item to edit: its options, the chosen one, and for the "tag" item the chosen tag keys.
 */
public class CPEditItemBean {

    private String key;
    private String name;
    @SerializedName("select_key")
    private String selectKey;
    @SerializedName("select_name")
    private String selectName;
    private List<CPGameKVBean> list;
    @SerializedName("select_tag")
    private List<String> selectTag;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSelectKey() {
        return selectKey;
    }

    public void setSelectKey(String selectKey) {
        this.selectKey = selectKey;
    }

    public String getSelectName() {
        return selectName;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    public List<CPGameKVBean> getList() {
        return list;
    }

    public void setList(List<CPGameKVBean> list) {
        this.list = list;
    }

    public List<String> getSelectTag() {
        // A missing select_tag leaves the field null, so the getter creates and stores an empty
        // list; anything callers add to the returned list stays on this bean.
        if (selectTag == null) {
            selectTag = new ArrayList<>();
        }
        return selectTag;
    }
}
