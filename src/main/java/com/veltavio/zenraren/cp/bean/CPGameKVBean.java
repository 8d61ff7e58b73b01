package com.veltavio.zenraren.cp.bean;

/**
 * An option: its key and shown value, and whether it is chosen.
 */
public class CPGameKVBean {

    private String key;
    private String value;
    private boolean selected;

    public CPGameKVBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
