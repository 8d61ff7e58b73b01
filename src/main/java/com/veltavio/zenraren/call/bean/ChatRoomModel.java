/*
 * Wraps a list of chat rooms together with the gender certification, chat status and refuse reason
 * strings from the same response. It forwards doExtra to every room entry, so each
 * ChatRoomListInfo fills in its derived fields.
 */
package com.veltavio.zenraren.call.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import java.util.List;

/**
 * 聊天房数据
 */
public class ChatRoomModel implements IDoExtra {
    private String gender_certification;
    private String chat_status;
    private String refuse_reason;
    private List<ChatRoomListInfo> list;

    public List<ChatRoomListInfo> getList() {
        return list;
    }

    public void setList(List<ChatRoomListInfo> list) {
        this.list = list;
    }

    public String getGender_certification() {
        return gender_certification;
    }

    public void setGender_certification(String gender_certification) {
        this.gender_certification = gender_certification;
    }

    public String getChat_status() {
        return chat_status;
    }

    public void setChat_status(String chat_status) {
        this.chat_status = chat_status;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public void setRefuse_reason(String refuse_reason) {
        this.refuse_reason = refuse_reason;
    }

    @Override
    public void doExtra(IResponseInfo info) {
        // The null check skips an absent list, on which the enhanced for loop would throw a
        // NullPointerException; the size check skips an empty one.
        if (null != list && list.size() > 0) {
            for (ChatRoomListInfo roomInfo : list) {
                roomInfo.doExtra(info);
            }
        }
    }
}
