package com.veltavio.zenraren.live.model;

/** The live tab of the main navigation was tapped; tag names the page to show. */
public class EventNavigationTabClicked {

    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public EventNavigationTabClicked() {
    }

    public EventNavigationTabClicked(String tag) {
        this.tag = tag;
    }

}
