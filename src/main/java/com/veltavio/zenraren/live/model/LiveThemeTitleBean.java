/*
 * Wraps one title string decoded from JSON, null when the key is absent.
 */
package com.veltavio.zenraren.live.model;

/** A suggested live title. */
public class LiveThemeTitleBean {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
