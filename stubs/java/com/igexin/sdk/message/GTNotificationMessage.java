// Stand-in for the Getui push SDK (not served by any registry): a notification the SDK showed.
package com.igexin.sdk.message;

public class GTNotificationMessage extends GTPushMessage {
    private final String title;
    private final String content;

    public GTNotificationMessage(String appid, String clientId, String messageId, String taskId, String title, String content) {
        super(appid, clientId, messageId, taskId);
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
