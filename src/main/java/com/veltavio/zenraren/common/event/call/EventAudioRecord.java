/*
 * Wraps audio data as a raw JSON string; receivers must parse it themselves.
 */
package com.veltavio.zenraren.common.event.call;

public class EventAudioRecord {
    private String audioJson;

    public EventAudioRecord(String audioJson) {
        this.audioJson = audioJson;
    }

    public String getAudioJson() {
        return audioJson;
    }

    public void setAudioJson(String audioJson) {
        this.audioJson = audioJson;
    }
}
