package com.veltavio.zenraren.call.dao;

import android.content.Context;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.call.callback.WhoIsTheSpyOperationListener;
import com.veltavio.zenraren.call.helper.CallGameState;
import com.veltavio.zenraren.call.helper.CallManager;
import com.veltavio.zenraren.common.helper.AccountHelper;

/**
 * Moves of the "who is the spy" game of a voice room: the owner opens, starts and closes it and
 * invites the users on the mic seats; a user joins. The server deals the cards and tells the room
 * through its states (invitations, who joined, the cards, the end of a round); this side only learns
 * whether its own move went through.
 */
public class InviteSender {
    public static final String SPY_GAME = "spyGame";

    private final boolean owner;
    private final WhoIsTheSpyOperationListener listener;

    public InviteSender(Context context, boolean owner, WhoIsTheSpyOperationListener listener) {

        this.owner = owner;
        this.listener = listener;
    }

    private String roomId() {
        CallGameState state = CallManager.getInstance().getCallGameState();
        return state == null ? "" : state.getRoomId();
    }

    /** The owner opens (a new round of) the game, or closes it for everyone. */
    public void switchGame(final boolean open) {
        if (!owner) {
            return;
        }
        send("switch", roomId(), open ? "1" : "0", new Runnable() {
            @Override
            public void run() {
                CallGameState state = CallManager.getInstance().getCallGameState();
                if (state != null) {
                    state.isGaming = open;
                }
                if (!open && listener != null) {
                    listener.onGameFinished();
                }
            }
        });
    }

    /** The owner starts the game: first the seated users are invited, then the cards are dealt to those who joined. */
    public void startGame() {
        send("start", roomId(), "", new Runnable() {
            @Override
            public void run() {
                CallGameState state = CallManager.getInstance().getCallGameState();
                if (state != null) {
                    state.isGaming = true;
                }
            }
        });
    }

    /** This user takes part in the round being gathered. */
    public void joinGame(String chatUuid) {
        send("join", chatUuid, "", new Runnable() {
            @Override
            public void run() {
                CallGameState state = CallManager.getInstance().getCallGameState();
                if (state != null) {
                    state.hasGameInvite = false;
                }
                if (listener != null) {
                    listener.onWaitingGame();
                }
            }
        });
    }

    /** The owner invites the user on a mic seat. */
    public void sendInvite(String accountUuid) {
        send("invite", roomId(), accountUuid, new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort("邀请已发送");
            }
        });
    }

    private void send(String action, String chatUuid, String value, final Runnable onDone) {
        OkHttpUtils.post(CallApi.url(SPY_GAME))
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("chat_uuid", chatUuid == null ? "" : chatUuid)
                .params("action", action)
                .params("value", value == null ? "" : value)
                .execute(new SimpleCallback<Object>() {
                    @Override
                    public void onSuccess(boolean isCache, Object response, IResponseInfo responseInfo) {
                        onDone.run();
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                        ToastUtils.showShort(responseInfo.getResponseMsg("操作失败，请重试"));
                    }
                });
    }
}
