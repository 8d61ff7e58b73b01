/*
 * Wraps an array of Agora AudioVolumeInfo; the array is stored and returned without copying, so
 * every holder shares the same elements.
 */
package com.veltavio.zenraren.common.event.call;

import io.agora.rtc.IRtcEngineEventHandler;

public class EventRoomAudioVolume {
    private IRtcEngineEventHandler.AudioVolumeInfo[] infos;

    public EventRoomAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] infos) {
        this.infos = infos;
    }

    public IRtcEngineEventHandler.AudioVolumeInfo[] getInfos() {
        return infos;
    }

    public void setInfos(IRtcEngineEventHandler.AudioVolumeInfo[] infos) {
        this.infos = infos;
    }
}
