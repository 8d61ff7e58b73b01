// Stand-in for RongCloud IMLib (not served by any registry): an image message (thumbnail, local file, uploaded copy).
package io.rong.message;

import android.net.Uri;

import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;
    private boolean full;
    private String extra;

    public ImageMessage() {
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.localUri = localUri;
        message.full = isFull;
        return message;
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public void setThumUri(Uri thumUri) {
        this.thumUri = thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    public boolean isFull() {
        return full;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            thumUri = json.has("thumUri") ? Uri.parse(json.getString("thumUri")) : null;
            localUri = json.has("localUri") ? Uri.parse(json.getString("localUri")) : null;
            remoteUri = json.has("remoteUri") ? Uri.parse(json.getString("remoteUri")) : null;
            full = json.optBoolean("full");
            extra = json.has("extra") ? json.optString("extra") : null;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The thumbnail goes out as its Uri here, unlike RongCloud's ImageMessage, which carries the
     * thumbnail image itself, Base64 encoded, in its content field.
     */
    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject();
            json.put("thumUri", thumUri == null ? null : thumUri.toString());
            json.put("localUri", localUri == null ? null : localUri.toString());
            json.put("remoteUri", remoteUri == null ? null : remoteUri.toString());
            json.put("full", full);
            json.put("extra", extra);
            return json.toString().getBytes("UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
