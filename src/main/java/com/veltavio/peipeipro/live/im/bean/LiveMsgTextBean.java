/*
 * Turns the argument list of a chat socket event into a bean holding the message text, sender id,
 * sender nickname and message type. The socket layer calls parseResponse on an instance, and each
 * successful call returns a fresh bean.
 */
package com.veltavio.peipeipro.live.im.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.Logger2;

import com.veltavio.imbase.socket.ResponseParser;

/**
 * Summary: 聊天文本消息，响应依次为：消息内容、发送用户id、发送用户昵称、消息类型
 */

public class LiveMsgTextBean extends LiveMsgBase implements IDoExtra, ResponseParser<LiveMsgTextBean> {

    private String account_uuid;
    private String nickname;
    private String message;

    public String getAccount_uuid() {
        return account_uuid;
    }

    public void setAccount_uuid(String account_uuid) {
        this.account_uuid = account_uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void doExtra(IResponseInfo iResponseInfo) {

    }

    /**
     * Needs at least four arguments, read in order as message, sender id, nickname and type; any
     * extra arguments are ignored. With fewer than four, or if an exception is thrown, it logs and
     * returns null. Null arguments become the text "null" through String.valueOf.
     */
    @Override
    public LiveMsgTextBean parseResponse(String eventType, Object... response) {
        try {
            if (response.length >= 4) {
                LiveMsgTextBean bean = new LiveMsgTextBean();
                bean.setMessage(String.valueOf(response[0]));
                bean.setAccount_uuid(String.valueOf(response[1]));
                bean.setNickname(String.valueOf(response[2]));
                bean.setType(String.valueOf(response[3]));
                return bean;
            }
        } catch (Exception e) {
            Logger2.log(e.toString());
        }
        return null;
    }
}
