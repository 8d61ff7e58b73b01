/*
 * Sends this side's truth-or-dare moves to the server and turns both its own answers and the other
 * side's pushes into view calls. The constructor makes the newest presenter current so push
 * handling can find it; release clears it only while it is still this one. A move's result is
 * shown in onMoveDone once the server accepts it. The other side's moves arrive as "tod_" pushes
 * through onPush.
 */
package com.veltavio.zenraren.call.dao;

import android.text.TextUtils;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.call.contract.TruthOrDareContract;
import com.veltavio.zenraren.common.helper.AccountHelper;

import org.json.JSONObject;

import java.util.Map;

/**
 * Truth or dare between the two sides of a call. Each move goes to the server, which tells the
 * other side with a push ("tod_" + move); the pushes come back in through onPush.
 */
public class TruthOrDarePresenter {
    public static final String TRUTH_OR_DARE = "truthOrDare";
    public static final String ENTRANCE_TEXT = "和对方玩一局真心话大冒险吧：轮流提问，不想回答就选大冒险";

    /**
     * Holds the most recently constructed presenter until that one releases.
     */
    private static TruthOrDarePresenter current;

    private final TruthOrDareContract view;

    public TruthOrDarePresenter(TruthOrDareContract view) {
        this.view = view;
        current = this;
    }

    public static TruthOrDarePresenter getCurrent() {
        return current;
    }

    /** The call is connected: the game can be offered. */
    public void start() {
        view.updateEntrance(true, ENTRANCE_TEXT);
    }

    public void release() {
        if (current == this) {
            current = null;
        }
    }

    public void inviteOpponent(String channelUuid) {
        // invite, accept and reject run without the loading dialog; the other moves show it.
        send(channelUuid, "invite", null, false);
    }

    public void acceptGame(String channelUuid) {
        send(channelUuid, "accept", null, false);
    }

    public void rejectGame(String channelUuid) {
        send(channelUuid, "reject", null, false);
    }

    public void cancelGame(String channelUuid) {
        send(channelUuid, "cancel", null, true);
    }

    /** A (new) question for this side to ask. */
    public void changeQuestion(String channelUuid) {
        send(channelUuid, "question", null, true);
    }

    public void askQuestion(String channelUuid, String questionId) {
        send(channelUuid, "ask", questionId, true);
    }

    /** This side's turn is over: the other side asks next. */
    public void turnToOpponent(String channelUuid) {
        send(channelUuid, "turn", null, true);
    }

    public void selectDare(String channelUuid) {
        send(channelUuid, "dare", null, true);
    }

    /**
     * questionId is null for every move except ask. Actions go out in the action field; the result
     * goes to onMoveDone on success and to a toast on failure.
     */
    private void send(final String channelUuid, final String action, String questionId, final boolean showLoading) {
        OkHttpUtils.post(CallApi.url(TRUTH_OR_DARE))
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("call_uuid", channelUuid == null ? "" : channelUuid)
                .params("action", action)
                .paramsNonEmpty("question_id", questionId)
                .execute(new BaseCallback<JSONObject>() {
                    @Override
                    public void onStart(boolean isCache) {
                        // hideLoading is called on both outcomes, even when no dialog was shown.
                        if (showLoading) {
                            view.showLoading(true);
                        }
                    }

                    @Override
                    public JSONObject parseResponse(boolean isCache, IResponseInfo responseInfo) throws Exception {
                        JSONObject data = responseInfo.getDataObject();
                        // A missing data object becomes an empty one, so optString in onMoveDone
                        // yields "" instead of failing on null.
                        return data != null ? data : new JSONObject();
                    }

                    @Override
                    public void onSuccess(boolean isCache, JSONObject data, IResponseInfo responseInfo) {
                        view.hideLoading();
                        onMoveDone(action, data);
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                        view.hideLoading();
                        ToastUtils.showShort(responseInfo.getResponseMsg("操作失败，请重试"));
                        // A failed invite puts the entrance back so the user can invite again.
                        if ("invite".equals(action)) {
                            view.updateEntrance(true, null);
                        }
                    }
                });
    }

    /** What this side shows once the server took its move. */
    void onMoveDone(String action, JSONObject data) {
        // invite, accept and reject show nothing here; only question, ask, turn, dare and cancel
        // change the view.
        if ("question".equals(action)) {
            view.showAskQuestion(data.optString("content"), data.optString("id"));
        } else if ("ask".equals(action)) {
            view.showQuestionAsked();
        } else if ("turn".equals(action)) {
            view.showWaitOpposite();
        } else if ("dare".equals(action)) {
            view.showDareTask(data.optString("content"));
        } else if ("cancel".equals(action)) {
            view.updateEntrance(true, null);
        }
    }

    /** A move of the other side, pushed by the server; type is "tod_" + move. */
    public boolean onPush(Map<String, String> push, String channelUuid) {
        String type = push.get("type");
        // Returning false lets the caller route non-game pushes elsewhere. Every "tod_" type
        // returns true, even one that no branch below handles.
        if (type == null || !type.startsWith("tod_")) {
            return false;
        }
        String content = push.get("content");
        if ("tod_invite".equals(type)) {
            view.showInviteDialog();
        } else if ("tod_accept".equals(type)) {
            view.onInviteResult(true);
        } else if ("tod_reject".equals(type)) {
            view.onInviteResult(false);
        } else if ("tod_ask".equals(type)) {
            view.showChooseDare(content);
        } else if ("tod_dare".equals(type)) {
            view.showOppositeSelectedDare(content);
        } else if ("tod_turn".equals(type)) {
            // The other side handed over: this side picks a question now.
            changeQuestion(channelUuid);
        } else if ("tod_cancel".equals(type)) {
            // An empty or missing cancel message shows no toast, but the entrance is restored
            // either way.
            if (!TextUtils.isEmpty(content)) {
                ToastUtils.showShort(content);
            }
            view.updateEntrance(true, null);
        }
        return true;
    }
}
