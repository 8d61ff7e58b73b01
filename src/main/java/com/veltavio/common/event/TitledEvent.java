/*
 * Event payload holding a key, an enabled flag, a title and a description, each with a getter and
 * setter.
 */
package com.veltavio.common.event;

public class TitledEvent {

    String title;

    String description;

    String key;

    boolean enabled;

    /**
     * Sets only key and enabled; title and description stay null until their setters are called,
     * so readers must allow for null.
     */
    public TitledEvent(String key, boolean enabled) {
        this.key = key;
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
