/*
 * Parses a system message with the same four-argument layout as the chat bean. It keeps its own
 * type field through the overridden getType and setType. Callers can compare that type with
 * TYPE_TEXT or TYPE_GIFT. Each parseResponse call builds a new instance, or returns null when
 * there are fewer than four arguments or an exception is thrown.
 */
package com.veltavio.peipeipro.live.im.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.Logger2;

import com.veltavio.imbase.socket.ResponseParser;

/**
 * Summary: 系统消息，响应依次为：消息内容、发送用户id、发送用户昵称、消息类型
 */

public class LiveSystemMsgBean extends LiveMsgBase implements IDoExtra, ResponseParser<LiveSystemMsgBean> {

    // 普通文本
    public static final String TYPE_TEXT = "1";
    // 特效礼物
    public static final String TYPE_GIFT = "2";


    private String account_uuid;
    private String nickname;
    private String message;
    private String type;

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

    /**
     * Reads this class's own type field, which is the one filled by parseResponse.
     */
    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void doExtra(IResponseInfo iResponseInfo) {

    }

    /**
     * For example, arguments ("hi", 7, "Ann", "2") give message "hi", account "7", nickname "Ann"
     * and type "2", which equals TYPE_GIFT. Non-string arguments are converted with
     * String.valueOf.
     */
    @Override
    public LiveSystemMsgBean parseResponse(String eventType, Object... response) {
        try {
            if (response.length >= 4) {
                LiveSystemMsgBean bean = new LiveSystemMsgBean();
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
