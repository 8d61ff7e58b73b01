package com.veltavio.zenraren.live.model;

/** A filler card shown in a host list when it has few hosts. */
public class LiveHotEmptyInfo {

    private String title;
    private String icon;
    private String relaction;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRelaction() {
        return relaction;
    }

    public void setRelaction(String relaction) {
        this.relaction = relaction;
    }

}
