/*
 * Sends this user's actions in a voice room. Each action is built as a local event and shown at
 * once through addMsg, then posted to SEND_ROOM_MSG with the room id. The local copy does not wait
 * for the server; a failure only shows a toast. Red packet list events from the bus are passed on
 * to the Callback, and release drops it after the base class has cleaned up.
 */
package com.veltavio.zenraren.call.msg;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.call.dao.CallApi;
import com.veltavio.zenraren.common.event.call.EventGameTool;
import com.veltavio.zenraren.common.event.live.EventMsgChat;
import com.veltavio.zenraren.common.event.live.EventMsgIntoRoom;
import com.veltavio.zenraren.common.event.live.EventPersonRedPacketListBean;
import com.veltavio.zenraren.common.helper.AccountHelper;

import java.util.Random;

/**
 * Messages of a voice room: what this user sends (text, entering, dice and rock-paper-scissors)
 * is shown at once and sent to the room through the server; the red packets of the room go to the
 * room view.
 */
public class ChatRoomMsgPresenter extends BaseMsgPresenter implements MsgPresenter {
    public static final String SEND_ROOM_MSG = "sendChatRoomMsg";
    /**
     * Counted in Java chars after trimming.
     */
    public static final int MAX_TEXT_LENGTH = 300;

    /** The room's red packets. */
    public interface Callback {
        void setRedPacket(EventPersonRedPacketListBean event);
    }

    /**
     * Source of the values for the dice and the rock-paper-scissors throws.
     */
    private final Random random = new Random();
    private Callback callback;

    public ChatRoomMsgPresenter(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public boolean sendMessage(EditText inputEditText) {
        // Text that is only spaces trims to empty and gets the prompt instead.
        String text = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShort("请输入内容");
            return false;
        }
        // For example, 301 chars are rejected and the box keeps its text.
        if (text.length() > MAX_TEXT_LENGTH) {
            ToastUtils.showShort("内容不能超过" + MAX_TEXT_LENGTH + "字");
            return false;
        }
        AccountHelper account = AccountHelper.getInstance();
        EventMsgChat msg = new EventMsgChat();
        msg.setAccountUuid(account.getAccountUuid());
        msg.setNickName(account.getNickname());
        msg.setMsgContent(text);
        // Shown before the request; if the send fails, the message still stays in the list.
        addMsg(msg);
        send("chat", text);
        // The box is cleared only once the text has been accepted.
        inputEditText.setText("");
        return true;
    }

    /** Tells the room this user came in. */
    public void sendEnterRoomMsg() {
        AccountHelper account = AccountHelper.getInstance();
        EventMsgIntoRoom msg = new EventMsgIntoRoom();
        msg.setAccountUuid(account.getAccountUuid());
        msg.setNickName(account.getNickname());
        msg.setAvatar(account.getAvatar());
        addMsg(msg);
        // Entering carries no content, so an empty string is posted.
        send("enter", "");
    }

    /** Plays rock-paper-scissors (the tool dialog's first item): 1 to 3. */
    public void sendFirstToolEmoji() {
        // nextInt(3) gives 0 to 2, so the value sent is 1 to 3.
        sendTool(EventGameTool.TYPE_ROCK_SCISSORS_PAPER, 1 + random.nextInt(3));
    }

    /** Throws a die (the tool dialog's second item): 1 to 6. */
    public void sendSecondToolEmoji() {
        sendTool(EventGameTool.TYPE_DICE, 1 + random.nextInt(6));
    }

    private void sendTool(String type, int value) {
        AccountHelper account = AccountHelper.getInstance();
        EventGameTool msg = new EventGameTool(type);
        msg.setUuid(account.getAccountUuid());
        msg.setNickName(account.getNickname());
        msg.setValue(String.valueOf(value));
        addMsg(msg);
        // The server type is "tool_" followed by the tool type, with the value as text.
        send("tool_" + type, String.valueOf(value));
    }

    private void send(String type, String content) {
        OkHttpUtils.post(CallApi.url(SEND_ROOM_MSG))
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("chat_uuid", roomId == null ? "" : roomId)
                .params("type", type)
                .params("content", content)
                .execute(new SimpleCallback<Object>() {
                    // Success needs no handling, because the message was shown already.
                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                        ToastUtils.showShort(responseInfo.getResponseMsg("发送失败"));
                    }
                });
    }

    public void onEventMainThread(EventPersonRedPacketListBean event) {
        if (callback != null) {
            callback.setRedPacket(event);
        }
    }

    @Override
    public void release() {
        // The base class unregisters from the bus and leaves the channel unless the room is
        // minimized; the callback is cleared after that.
        super.release();
        callback = null;
    }
}
