// Stand-in for the Getui push SDK (not served by any registry): a pass-through message and its payload.
package com.igexin.sdk.message;

public class GTTransmitMessage extends GTPushMessage {
    private final String payloadId;
    private final byte[] payload;

    public GTTransmitMessage(String appid, String clientId, String messageId, String taskId, String payloadId, byte[] payload) {
        super(appid, clientId, messageId, taskId);
        this.payloadId = payloadId;
        this.payload = payload;
    }

    public String getPayloadId() {
        return payloadId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
