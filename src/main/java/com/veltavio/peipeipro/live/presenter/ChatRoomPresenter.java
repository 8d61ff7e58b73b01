/*
 * Sends text chat messages for one live room. sendText checks in order that the user is logged in,
 * that the device has a network connection and that the text is not empty. It then builds a
 * message bean from the current account, hands it to the LiveMsgCallback at once, and only then
 * posts the text to the server. The endpoint depends on whether the room is private. A failed post
 * is logged and shown as a toast. The message already shown is left in place. release clears the
 * context and any pending Handler work.
 */
package com.veltavio.peipeipro.live.presenter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.Logger2;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.MessageApi;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.ui.ToastHelper;
import com.veltavio.peipeipro.live.view.LiveMsgCallback;
import com.veltavio.peipeipro.live.im.bean.LiveMsgTextBean;

/**
 * 直播互动逻辑
 */
public class ChatRoomPresenter {

    private Context context;

    private static final String TAG = "ChatRoomMsgPresenter";

    /**
     * Sent as room_id with each message. isSelfRoom treats the room as the user's own when this id
     * equals the current account id.
     */
    private String roomId;

    private LiveMsgCallback listener;

    private boolean reserved;

    /**
     * Time in milliseconds of the last send that checkSendInterval accepted. It starts at 0, so
     * the first check always passes.
     */
    private long lastSendTime;

    /**
     * new Handler() binds to the constructing thread's Looper, so the presenter must be created on
     * a thread that has one. release removes every pending callback (null token) and then drops
     * it.
     */
    private Handler handler;

    private boolean isPrivateRoom = false;

    public ChatRoomPresenter(Context context, LiveMsgCallback listener, String roomId, boolean isPrivateRoom) {
        this.context = context;
        this.listener = listener;
        this.handler = new Handler();
        this.roomId = roomId;
        this.isPrivateRoom = isPrivateRoom;
        this.init();
    }


    public void init() {

    }

    public void release() {
        context = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private Context getContext() {
        return context;
    }

    private void notifyMessage(LiveMsgTextBean msg) {
        if (listener != null) {
            listener.onMessage(msg);
        }
    }

    private void notifyMessageAt(LiveMsgTextBean msg,int position) {
        if (listener != null) {
            listener.onMessageAt(msg, position);
        }
    }

    /**
     * TextUtils.equals also returns true when both sides are null.
     */
    public boolean isSelf(String accountUuid) {
        return TextUtils.equals(accountUuid, UserAccountInfo.getInstance().getAccountId());
    }

    public boolean isSelfRoom() {
        return TextUtils.equals(roomId, UserAccountInfo.getInstance().getAccountId());
    }

    /**
     * Rejects a send within 1000 ms of the last accepted one. Example: last = 10000, now = 10500
     * gives 9500 < 10000, so it shows a toast and returns false without moving lastSendTime. now =
     * 11000 gives 10000 < 10000, which is false, so the send is accepted and lastSendTime becomes
     * 11000.
     */
    protected boolean checkSendInterval() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - 1000 < lastSendTime) {
            ToastUtils.showLong("歇歇气，有话慢慢说");
            return false;
        }else{
            lastSendTime = currentTimeMillis;
        }
        return true;
    }

    /**
     * 独立处理消息发送
     */
    public boolean sendText(final String message) {
        // Each failed check returns false before any local echo or request. A user who is not
        // logged in is routed to login instead of seeing a toast.
        if (!UserAccountInfo.isUserLogined()) {
            UserRouter.loginWithTicketCheck(false);
            return false;
        }
        // 没有网络直接提示
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong("无网络，请重新连接后再试");
            return false;
        }
        //是否为空校验
        if (TextUtils.isEmpty(message)) {
            ToastUtils.showLong("消息不能为空");
            return false;
        }

        // The bean carries the sender's account id and nickname, so the callback can render the
        // message as coming from the current user.
        LiveMsgTextBean msg = new LiveMsgTextBean();

        msg.setAccount_uuid(UserAccountInfo.getInstance().getAccountId());

        msg.setMessage(message);

        msg.setNickname(UserAccountInfo.getInstance().getNickName());

        msg.setType("1");

        // The local echo comes before the network post, so the message appears even if the post
        // later fails.
        notifyMessage(msg);

        //消息发送
        postMessage(message);

        return true;
    }


    /**
     * Private rooms use the star-room instant message URL, other rooms the regular one. The ticket
     * is read at call time.
     */
    private void postMessage(final String content) {
        OkHttpUtils.post(isPrivateRoom ?
                MessageApi.starRoomInstantMessageUrl : MessageApi.roomInstantMessageUrl)
                .params("room_id", roomId)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .params("message", content)
                .execute(new BaseCallback<Object>() {
                    @Override
                    public Object parseResponse(boolean boo, @NonNull IResponseInfo iResponseInfo) throws Exception {
                        // The response body is not parsed, so onSuccess only logs.
                        return null;
                    }

                    @Override
                    public void onSuccess(boolean b, @Nullable Object o, @NonNull IResponseInfo iResponseInfo) {
                        Logger2.log("发送成功");
                    }

                    @Override
                    public void onFailure(boolean b, @NonNull IResponseInfo iResponseInfo) {
                        onSendFailed(b, iResponseInfo);
                    }
                });
    }

    /**
     * ToastHelper shows the server's message, or a default when the server gives none. The first
     * argument is passed through from the callback's onFailure.
     */
    private void onSendFailed(boolean b, @NonNull IResponseInfo iResponseInfo) {
        Logger2.log(iResponseInfo.getResponseMsg("发送失败"));
        ToastHelper.showLongResponseOrDefault(iResponseInfo);
        // 是否因为全局黑名单引起
        if (!b || iResponseInfo.getResponseStatus().equals("in_global_black_list")) {

        } else if (iResponseInfo.getResponseStatus().equals("in_room_black_list")) {
            /* 因为房间黑名单引起 */
        } else {
            /* 因为其他情况 */
        }
    }

}
