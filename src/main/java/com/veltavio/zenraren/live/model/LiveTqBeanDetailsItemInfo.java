package com.veltavio.zenraren.live.model;

/** A row of the bean details page; a tap opens url. */
public class LiveTqBeanDetailsItemInfo {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
