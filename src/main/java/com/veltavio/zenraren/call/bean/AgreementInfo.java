package com.veltavio.zenraren.call.bean;

import java.io.Serializable;

/**
 * Agreement text that the server returns for a module (title and content).
 */
public class AgreementInfo implements Serializable {
    private String title;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
