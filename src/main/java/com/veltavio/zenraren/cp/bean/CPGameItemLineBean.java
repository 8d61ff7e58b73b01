/*
 * Describes one row of a multi-type game list: an id, a key and value or a list of strings in
 * array, and a viewType string that the three isViewType checks compare against.
 */
package com.veltavio.zenraren.cp.bean;

import java.util.List;

/**
 * One row of the game list: "01" a game's title, "02" one of its choices, "03" its tags.
 */
public class CPGameItemLineBean {

    private String id;
    /**
     * Compared as text, so only exactly "01", "02" or "03" match, and a null or other value makes
     * all three checks false.
     */
    private String viewType;
    private String key;
    private String value;
    private List<String> array;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public boolean isViewType01() {
        return "01".equals(viewType);
    }

    public boolean isViewType02() {
        return "02".equals(viewType);
    }

    public boolean isViewType03() {
        return "03".equals(viewType);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<String> getArray() {
        return array;
    }

    public void setArray(List<String> array) {
        this.array = array;
    }
}
