/*
 * Holds two lists of room users, filled by Gson from the meeting_list and online_list keys, and
 * passes doExtra down to every entry so each RoomAllOnlineInfo rewrites its own avatar.
 */
package com.veltavio.zenraren.call.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 聊天房在线用户列表信息
 */
public class AllOnlineInfo implements IDoExtra {
    @SerializedName("meeting_list")//嘉宾列表
    List<RoomAllOnlineInfo> meetList;
    @SerializedName("online_list")//在线用户列表
    List<RoomAllOnlineInfo> onlineList;

    public List<RoomAllOnlineInfo> getMeetList() {
        return meetList;
    }

    public void setMeetList(List<RoomAllOnlineInfo> meetList) {
        this.meetList = meetList;
    }

    public List<RoomAllOnlineInfo> getOnlineList() {
        return onlineList;
    }

    public void setOnlineList(List<RoomAllOnlineInfo> onlineList) {
        this.onlineList = onlineList;
    }

    @Override
    public void doExtra(IResponseInfo info) {
        // Either list may be absent from the response, so each is null-checked on its own. Guest
        // entries are processed before online entries, and an empty list does nothing.
        if (meetList != null && !meetList.isEmpty()) {
            for (int i = 0; i < meetList.size(); i++) {
                meetList.get(i).doExtra(info);
            }
        }
        if (onlineList != null && !onlineList.isEmpty()) {
            for (int i = 0; i < onlineList.size(); i++) {
                onlineList.get(i).doExtra(info);
            }
        }
    }
}
