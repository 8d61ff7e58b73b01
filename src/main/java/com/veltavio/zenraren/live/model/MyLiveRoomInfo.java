/*
 * Holds the cover picture link and the host introduction of the user's own live room, read by Gson
 * from the JSON keys cover_url and host_intro.
 */
package com.veltavio.zenraren.live.model;

import com.google.gson.annotations.SerializedName;

/** The cover and introduction of my live room. */
public class MyLiveRoomInfo {

    @SerializedName("cover_url")
    private String coverUrl;
    @SerializedName("host_intro")
    private String hostIntro;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getHostIntro() {
        return hostIntro;
    }

    public void setHostIntro(String hostIntro) {
        this.hostIntro = hostIntro;
    }

}
