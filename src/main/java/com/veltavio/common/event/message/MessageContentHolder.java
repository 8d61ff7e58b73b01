/*
 * Mutable wrapper carrying a single ImMessageContent, set by the constructor and readable or
 * replaceable through its getter and setter.
 */
package com.veltavio.common.event.message;

import com.veltavio.imbase.db.entity.ImMessageContent;

public class MessageContentHolder {

    private ImMessageContent content;

    public MessageContentHolder(ImMessageContent content) {
        this.content = content;
    }

    public ImMessageContent getContent() {
        return content;
    }

    public void setContent(ImMessageContent content) {
        this.content = content;
    }
}
