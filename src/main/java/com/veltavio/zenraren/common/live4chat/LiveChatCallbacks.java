package com.veltavio.zenraren.common.live4chat;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.common.bean.live.LiveGiftInfo;
import com.veltavio.zenraren.common.bean.live.LiveGiftListBean;
import com.veltavio.zenraren.common.bean.live.LiveGiftSendResultBean;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.zenraren.base.url.UrlBaseHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift bar of a room (live room 0, call 1, voice room 2): loads the gifts that can be sent
 * there and the sender's balance, sends a gift to the room's host, and tells the screen when the
 * gift panel opens or closes.
 */
public class LiveChatCallbacks {
    public static final int TYPE_LIVE = 0;
    public static final int TYPE_CALL = 1;
    public static final int TYPE_CHAT_ROOM = 2;

    /** The gift panel or the input opened (true) or closed. */
    public interface ChatStateListener {
        void onShowStateChanged(boolean show);
    }

    /** A gift was sent. */
    public interface ChatEventCallback {
        void onGiftSent(LiveGiftInfo gift, LiveGiftSendResultBean result);
    }

    /** The sender's beans changed. */
    public interface BalanceListener {
        void onBalanceChanged(long balance);

        void onTqBeanChanged(long balance);
    }

    /** The gift list arrived. */
    public interface GiftListListener {
        void onGiftList(List<LiveGiftInfo> list);
    }

    /** Moments of the gift bar; a screen overrides those it cares about. */
    public abstract static class ChatEventAdapter {
        public void onShowKeyboard() {
        }

        public void onHideKeyboard() {
        }

        public void onShowGiftPanel() {
        }

        public void onHideGiftPanel() {
        }

        public void onCloseRoom() {
        }

        public void onShowGiftDialog() {
        }

        public void onDismissGiftDialog() {
        }

        public void onShowTaskDialog() {
        }

        public void onOpenVip() {
        }

        public void onOpenTqBean() {
        }
    }

    private final String targetUuid;
    private final int type;
    private final ArrayMap<String, LiveGiftInfo> giftMap = new ArrayMap<>();
    private final List<LiveGiftInfo> giftList = new ArrayList<>();
    private ChatStateListener stateListener;
    private ChatEventAdapter eventAdapter;
    private BalanceListener balanceListener;
    private GiftListListener giftListListener;
    private long balance;
    private long tqBean;
    private boolean sendDisabled;
    private String sendHint;

    public LiveChatCallbacks(Context context, String targetUuid, int type) {
        this.targetUuid = targetUuid;
        this.type = type;
        loadGiftList();
        refreshBalance();
    }

    static String url(String name) {
        return UrlBaseHelper.liveUrl + "/Live/" + name;
    }

    /** Sending on the public screen is off for everyone but the owner; the hint says so. */
    public void setSendHint(boolean isOwner, String hint) {
        this.sendDisabled = !isOwner;
        this.sendHint = hint;
    }

    public String getSendHint() {
        return sendDisabled ? sendHint : "";
    }

    public void setStateListener(ChatStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setEventAdapter(ChatEventAdapter eventAdapter) {
        this.eventAdapter = eventAdapter;
    }

    public void setChatEventAdapter(ChatEventAdapter eventAdapter) {
        setEventAdapter(eventAdapter);
    }

    public void setBalanceListener(BalanceListener balanceListener) {
        this.balanceListener = balanceListener;
    }

    public void setGiftListListener(GiftListListener giftListListener) {
        this.giftListListener = giftListListener;
    }

    /** The gift panel opened (true) or closed. */
    public void onGiftPanelShown(boolean shown) {
        if (eventAdapter != null) {
            if (shown) {
                eventAdapter.onShowGiftPanel();
            } else {
                eventAdapter.onHideGiftPanel();
            }
        }
        if (stateListener != null) {
            stateListener.onShowStateChanged(shown);
        }
    }

    public ArrayMap<String, LiveGiftInfo> getGiftMap() {
        return giftMap;
    }

    public List<LiveGiftInfo> getGiftList() {
        return giftList;
    }

    public long getBalance() {
        return balance;
    }

    public long getTqBean() {
        return tqBean;
    }

    public void loadGiftList() {
        OkHttpUtils.get(url("giftList"))
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("type", String.valueOf(type))
                .execute(new GsonCallBack<LiveGiftListBean>() {
                    @Override
                    public void onSuccess(boolean isCache, LiveGiftListBean data, IResponseInfo responseInfo) {
                        giftList.clear();
                        giftMap.clear();
                        if (data != null && data.getList() != null) {
                            giftList.addAll(data.getList());
                            for (LiveGiftInfo gift : giftList) {
                                giftMap.put(gift.getGid(), gift);
                            }
                        }
                        if (giftListListener != null) {
                            giftListListener.onGiftList(giftList);
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                    }
                });
    }

    public void refreshBalance() {
        OkHttpUtils.get(url("balance"))
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(new BaseCallback<JSONObject>() {
                    @Override
                    public JSONObject parseResponse(boolean isCache, IResponseInfo responseInfo) throws Exception {
                        JSONObject data = responseInfo.getDataObject();
                        return data != null ? data : new JSONObject();
                    }

                    @Override
                    public void onSuccess(boolean isCache, JSONObject data, IResponseInfo responseInfo) {
                        setBalance(data.optLong("balance"), data.optLong("tqbean"));
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                    }
                });
    }

    private void setBalance(long balance, long tqBean) {
        this.balance = balance;
        this.tqBean = tqBean;
        if (balanceListener != null) {
            balanceListener.onBalanceChanged(balance);
            balanceListener.onTqBeanChanged(tqBean);
        }
    }

    /** Sends one gift to the room's host; the callback hears of it once the server took it. */
    public void sendGift(final LiveGiftInfo gift, final ChatEventCallback callback) {
        if (gift == null) {
            return;
        }
        OkHttpUtils.post(url("sendGift"))
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("target_uuid", targetUuid == null ? "" : targetUuid)
                .params("gift_id", gift.getGid())
                .params("type", String.valueOf(type))
                .execute(new GsonCallBack<LiveGiftSendResultBean>() {
                    @Override
                    public void onSuccess(boolean isCache, LiveGiftSendResultBean result, IResponseInfo responseInfo) {
                        refreshBalance();
                        if (callback != null) {
                            callback.onGiftSent(gift, result);
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                        if ("balance_not_enough".equals(responseInfo.getResponseStatus())) {
                            ToastUtils.showShort(responseInfo.getResponseMsg("趣豆余额不足"));
                            if (eventAdapter != null) {
                                eventAdapter.onOpenTqBean();
                            }
                        } else {
                            ToastUtils.showShort(responseInfo.getResponseMsg("赠送失败"));
                        }
                    }
                });
    }

    public void onResume() {
        refreshBalance();
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void resume() {
        onResume();
    }

    public void pause() {
        onPause();
    }

    public void stop() {
        onStop();
    }

    public void release() {
        stateListener = null;
        eventAdapter = null;
        balanceListener = null;
        giftListListener = null;
    }
}
