/*
 * Four public String fields that hold "1"/"0" flags and are read and written directly.
 */
package com.veltavio.zenraren.common.event.call;

public class CallHostOnlineStatusInfo {
    public String call_status; // 是否开启私信1：是，0：否
    public String talk_status;//是否开聊音1：是，0：否
    public String im_status;//IM是否在线1:是，0：否
    public String video_status;//是否在聊视频1:是，0：否
}
