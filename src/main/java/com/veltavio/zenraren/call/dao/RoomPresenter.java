/*
 * Sends the voice room's requests, each carrying the ticket id and a room id, and hands the
 * answers to a ChatRoomListener. Every listener call is skipped while the listener is null.
 * Failures the listener does not handle become toasts. Most methods take the room id as an
 * argument; closeRoom alone uses the one given to the constructor.
 */
package com.veltavio.zenraren.call.dao;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.PostRequest;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.call.bean.ChatRoomDetailInfo;
import com.veltavio.zenraren.common.helper.AccountHelper;

/**
 * The voice room's requests: its detail, mic seats (apply, leave), following the owner and
 * closing the room. Answers go to the room view through the listener, which may be absent while
 * the room is minimized.
 */
public class RoomPresenter {
    public static final String CHAT_ROOM_DETAIL = "chatRoomDetail";
    public static final String APPLY_MIC = "applyMic";
    public static final String LEAVE_MIC = "leaveMic";
    public static final String CLOSE_CHAT_ROOM = "closeChatRoom";
    public static final String FOLLOW_ROOM_OWNER = "followRoomOwner";

    private final String roomId;
    private ChatRoomListener listener;

    public RoomPresenter(String roomId) {
        this.roomId = roomId;
    }

    public void setListener(ChatRoomListener listener) {
        this.listener = listener;
    }

    /**
     * Shared base of every request: the account ticket plus chat_uuid, with a null room id sent as
     * an empty string.
     */
    private static PostRequest post(String name, String roomId) {
        return OkHttpUtils.post(CallApi.url(name))
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("chat_uuid", roomId == null ? "" : roomId);
    }

    /**
     * is_owner is sent as "1" or "0".
     */
    public void loadRoomDetail(boolean isOwner, String roomId) {
        post(CHAT_ROOM_DETAIL, roomId)
                .params("is_owner", isOwner ? "1" : "0")
                .execute(new GsonCallBack<ChatRoomDetailInfo>() {
                    @Override
                    public void onStart(boolean isCache) {
                        // The loading dialog opens when the request starts and is hidden on both
                        // outcomes.
                        if (listener != null) {
                            listener.showLoadingDialog(true);
                        }
                    }

                    @Override
                    public void onSuccess(boolean isCache, ChatRoomDetailInfo data, IResponseInfo responseInfo) {
                        if (listener != null) {
                            listener.hideLoadingDialog();
                            listener.setRoomDetail(data);
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                        // Any failure to load is shown as a closed room, with isRoomOwner false
                        // and the server's message or the default.
                        if (listener != null) {
                            listener.hideLoadingDialog();
                            listener.onRoomClosed(false, responseInfo.getResponseMsg("聊天室已关闭"));
                        }
                    }
                });
    }

    public void applyMic(String roomId) {
        post(APPLY_MIC, roomId).execute(new SimpleCallback<Object>() {
            @Override
            public void onSuccess(boolean isCache, Object response, IResponseInfo responseInfo) {
                if (listener != null) {
                    listener.onApplyMicSuccess();
                }
            }

            @Override
            public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                // Failure toasts still show when no listener is attached.
                ToastUtils.showShort(responseInfo.getResponseMsg("申请上麦失败"));
            }
        });
    }

    /** Leaves this user's mic seat; showTip tells the user when done. */
    public void leaveMic(String roomId, final boolean showTip) {
        post(LEAVE_MIC, roomId).execute(new SimpleCallback<Object>() {
            @Override
            public void onSuccess(boolean isCache, Object response, IResponseInfo responseInfo) {
                // showTip only controls the toasts; on success the listener is reset either way.
                if (showTip) {
                    ToastUtils.showShort("你已下麦");
                }
                if (listener != null) {
                    listener.resetApplyMicStatus();
                }
            }

            @Override
            public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                // With showTip false a failed leave is silent, and the listener is not told.
                if (showTip) {
                    ToastUtils.showShort(responseInfo.getResponseMsg("下麦失败"));
                }
            }
        });
    }

    public void follow(String roomId) {
        post(FOLLOW_ROOM_OWNER, roomId).execute(new SimpleCallback<Object>() {
            @Override
            public void onSuccess(boolean isCache, Object response, IResponseInfo responseInfo) {
                if (listener != null) {
                    listener.onFollowSuccess();
                }
            }

            @Override
            public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                ToastUtils.showShort(responseInfo.getResponseMsg("关注失败"));
            }
        });
    }

    /**
     * The owner closes the room. byUser is true when the owner chose to close it; the room then
     * says so, otherwise it just exits.
     */
    public void closeRoom(final boolean byUser) {
        // Success and failure are handled the same way, so the room closes on this side whatever
        // the server says.
        post(CLOSE_CHAT_ROOM, roomId).execute(new SimpleCallback<Object>() {
            @Override
            public void onSuccess(boolean isCache, Object response, IResponseInfo responseInfo) {
                onClosed(byUser, responseInfo.getResponseMsg("聊天室已关闭"));
            }

            @Override
            public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                onClosed(byUser, responseInfo.getResponseMsg("聊天室已关闭"));
            }
        });
    }

    /**
     * byUser true reports a closed room as its owner; false just exits, passing isGuest false.
     */
    private void onClosed(boolean byUser, String message) {
        if (listener == null) {
            return;
        }
        if (byUser) {
            listener.onRoomClosed(true, message);
        } else {
            listener.onRoomExit(false);
        }
    }
}
