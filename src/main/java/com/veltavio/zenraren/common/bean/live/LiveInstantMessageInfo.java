/*
 * Pairs an id with message text through plain accessors; both fields are strings and stay null
 * until set or filled from data.
 */
package com.veltavio.zenraren.common.bean.live;

import java.io.Serializable;

/**
 * A quick message offered in a live room.
 */
public class LiveInstantMessageInfo implements Serializable {

    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
