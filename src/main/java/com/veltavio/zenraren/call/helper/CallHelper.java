/*
 * Routes call pushes either to the call that is running or to a new incoming-call screen, and
 * passes startCall straight on to CallHelper2. isCallMessage screens a map by the prefix of its
 * "type". handlePush then reads "call_uuid" and checks it against the channel of
 * CallPresenter.getCurrent(). An invite opens CallActivity as the callee only when no call runs.
 * "tod_" moves go to the current TruthOrDarePresenter, and the other types go to the current
 * call's presenter, in both cases only when the uuid matches.
 */
package com.veltavio.zenraren.call.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.veltavio.zenraren.base.activity.BaseBlankActivity;
import com.veltavio.zenraren.call.activity.CallActivity;
import com.veltavio.zenraren.call.dao.CallPresenter;
import com.veltavio.zenraren.call.dao.TruthOrDarePresenter;
import com.veltavio.zenraren.common.bean.call.CallChannelInfo;

import java.util.Map;

/**
 * Entry of calls from outside the call screens: "/call/Call" (RouterCallInterceptor) and the
 * pushes about calls (from the push service and the IM socket). A push's "type" says what
 * happened: call_invite, call_accept, call_refuse, call_cancel, call_end, call_gift, or a truth-or-dare move
 * (tod_...).
 */
public final class CallHelper {
    public static final String PUSH_INVITE = "call_invite";
    public static final String PUSH_ACCEPT = "call_accept";
    public static final String PUSH_REFUSE = "call_refuse";
    public static final String PUSH_CANCEL = "call_cancel";
    public static final String PUSH_END = "call_end";
    public static final String PUSH_GIFT = "call_gift";

    private CallHelper() {
    }

    public static void startCall(BaseBlankActivity activity, CallChannelInfo info, boolean isCaller, boolean needRecommend) {
        CallHelper2.startCall(activity, info, isCaller, needRecommend);
    }

    /**
     * Returns false for a null map or a missing or non-String type; for example "tod_answer" gives
     * true and "live_gift" gives false.
     */
    public static boolean isCallMessage(Map map) {
        Object type = map == null ? null : map.get("type");
        return type instanceof String && (((String) type).startsWith("call_") || ((String) type).startsWith("tod_"));
    }

    public static void handleCallMessage(Context context, Map map) {
        handlePush(context, map);
    }

    public static void handlePush(Context context, Map map) {
        if (!isCallMessage(map)) {
            return;
        }
        // The map is read as String to String; isCallMessage has already proven that "type" is a
        // String.
        @SuppressWarnings("unchecked")
        Map<String, String> push = (Map<String, String>) map;
        String type = push.get("type");
        String channelUuid = push.get("call_uuid");
        CallPresenter current = CallPresenter.getCurrent();
        // An invite that arrives while a call runs is dropped; otherwise Gson turns the whole push
        // into a JSON tree and then into CallChannelInfo, so only the keys that match the bean's
        // fields are filled in.
        if (PUSH_INVITE.equals(type)) {
            if (current == null) {
                Gson gson = new Gson();
                CallChannelInfo info = gson.fromJson(gson.toJsonTree(push), CallChannelInfo.class);
                CallActivity.start(context, info, false);
            }
            return;
        }
        // type cannot be null here, because isCallMessage passed.
        if (type.startsWith("tod_")) {
            TruthOrDarePresenter game = TruthOrDarePresenter.getCurrent();
            // A move needs both a live game and a push uuid equal to the current call's uuid.
            if (game != null && isSameCall(current, channelUuid)) {
                game.onPush(push, channelUuid);
            }
            return;
        }
        // Pushes for another call, or with no call running, stop here, so current is non-null
        // below.
        if (!isSameCall(current, channelUuid)) {
            return;
        }
        // A non-empty "content" from the push replaces the default ending text below.
        String content = push.get("content");
        if (PUSH_ACCEPT.equals(type)) {
            current.onRemoteAccepted();
        } else if (PUSH_REFUSE.equals(type)) {
            current.onRemoteEnded(TextUtils.isEmpty(content) ? "对方已拒绝" : content);
        } else if (PUSH_CANCEL.equals(type)) {
            current.onRemoteEnded(TextUtils.isEmpty(content) ? "对方已取消" : content);
        } else if (PUSH_END.equals(type)) {
            current.onRemoteEnded(TextUtils.isEmpty(content) ? "通话已结束" : content);
        } else if (PUSH_GIFT.equals(type)) {
            current.onRemoteGift(push);
        }
    }

    /**
     * False when there is no call, the push has no uuid, or the uuids differ.
     */
    private static boolean isSameCall(CallPresenter current, String channelUuid) {
        return current != null && channelUuid != null
                && channelUuid.equals(current.getChannelInfo().getCallChannelUUid());
    }
}
