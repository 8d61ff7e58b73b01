/*
 * Carries a message's content as plain fields with getters and setters and no logic: the text, a
 * title, links to an audio clip, a video and a picture, the private_msg_type and relaction
 * strings, and an expire_time. With a plain Gson such as the one in GsonUtils2, each field reads
 * the JSON key of exactly its name, so renaming a field changes which key fills it.
 */
package com.veltavio.imbase.db.entity;

/**
 * The content part of a message, embedded in message_content and talk_list rows.
 */
public class MsgContentBean {

    private String private_msg_type;
    private String audio_url;
    private String video_url;
    private String content;
    private String pic_url;
    private String relaction;
    private String title;
    /**
     * A primitive long: when its key is absent it stays 0, while a missing string field stays
     * null.
     */
    private long expire_time;

    public String getPrivate_msg_type() {
        return private_msg_type;
    }

    public void setPrivate_msg_type(String private_msg_type) {
        this.private_msg_type = private_msg_type;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getRelaction() {
        return relaction;
    }

    public void setRelaction(String relaction) {
        this.relaction = relaction;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }
}
