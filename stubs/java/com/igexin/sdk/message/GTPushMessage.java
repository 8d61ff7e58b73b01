// Stand-in for the Getui push SDK (not served by any registry): what every pushed message carries.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTPushMessage implements Serializable {
    private String appid;
    private String clientId;
    private String messageId;
    private String taskId;

    public GTPushMessage(String appid, String clientId, String messageId, String taskId) {
        this.appid = appid;
        this.clientId = clientId;
        this.messageId = messageId;
        this.taskId = taskId;
    }

    public String getAppid() {
        return appid;
    }

    public String getClientId() {
        return clientId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTaskId() {
        return taskId;
    }
}
