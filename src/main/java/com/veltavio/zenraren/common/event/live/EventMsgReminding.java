package com.veltavio.zenraren.common.event.live;

/**
 * A reminder line in the live message list (follow the host, send a gift, ...): an icon and a
 * text.
 */
public class EventMsgReminding extends EventMsgBase {

    private int icon;
    private String content;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
