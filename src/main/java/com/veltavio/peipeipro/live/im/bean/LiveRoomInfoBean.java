/*
 * Reads a room status event into a push status and an online viewer count, both kept as strings.
 * Unlike the chat beans, parsing fills and returns the same instance.
 */
package com.veltavio.peipeipro.live.im.bean;

import com.veltavio.imbase.socket.ResponseParser;

/**
 * Summary:主播开播,关播消息，响应依次为：推流状态、直播间在线人数
 */

public class LiveRoomInfoBean implements ResponseParser<LiveRoomInfoBean> {

    private String status;
    private String onLineNum;

    // 直播间人数
    public String getOnLineNum() {
        return onLineNum;
    }

    public void setOnLineNum(String onLineNum) {
        this.onLineNum = onLineNum;
    }


    // 直播间状态
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * With fewer than two arguments, no field is touched and this is still returned, so earlier
     * values stay in place.
     */
    @Override
    public LiveRoomInfoBean parseResponse(String eventType, Object... response) {
        if (response.length >= 2) {
            setStatus(String.valueOf(response[0]));
            setOnLineNum(String.valueOf(response[1]));
        }
        return this;
    }
}
