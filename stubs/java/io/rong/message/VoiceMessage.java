// Stand-in for RongCloud IMLib (not served by any registry): a voice message (recorded file and length in seconds).
package io.rong.message;

import android.net.Uri;

import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {

    private Uri uri;
    private int duration;

    public VoiceMessage() {
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        VoiceMessage message = new VoiceMessage();
        message.uri = uri;
        message.duration = duration;
        return message;
    }

    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    public VoiceMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            uri = json.has("uri") ? Uri.parse(json.getString("uri")) : null;
            duration = json.optInt("duration");
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Only the file's Uri is written here, unlike RongCloud's VoiceMessage, which carries the
     * recorded audio itself, Base64 encoded, in its content field.
     */
    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject();
            json.put("uri", uri == null ? null : uri.toString());
            json.put("duration", duration);
            return json.toString().getBytes("UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
