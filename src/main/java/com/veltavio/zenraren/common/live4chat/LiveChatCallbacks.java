/*
 * Keeps one room's gift state: the gifts that can be sent, the props keyed by their code, the
 * danmaku and world-message prices, and the sender's balance and tqbean. The constructor starts
 * both the gift-list request and the balance request, so these fields fill in later, whenever the
 * responses arrive. A successful gift-list load replaces the lists and maps in place, and a failed
 * one leaves them as they were. sendGift posts one gift and, when it succeeds, refreshes the
 * balance and tells a callback. A balance_not_enough failure shows a toast and asks the event
 * adapter to open the bean page. release() clears the screen and every listener, so responses that
 * arrive later still update the fields but reach no one.
 */
package com.veltavio.zenraren.common.live4chat;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.common.bean.live.LiveGiftInfo;
import com.veltavio.zenraren.common.bean.live.LiveGiftListBean;
import com.veltavio.zenraren.common.bean.live.LiveGiftPropItemBean;
import com.veltavio.zenraren.common.bean.live.LiveGiftSendResultBean;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.live4chat.color.ColorParser;
import com.veltavio.zenraren.common.router.AppRouter;
import com.veltavio.zenraren.common.utils.DialogUtils;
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
    /**
     * The room type goes out as the "type" parameter of both the gift-list and the send-gift
     * request.
     */
    public static final int TYPE_LIVE = 0;
    public static final int TYPE_CALL = 1;
    public static final int TYPE_CHAT_ROOM = 2;

    /** The gift panel or the input opened (true) or closed. */
    public interface ChatStateListener {
        void onShowStateChanged(boolean show);

        /** The soft keyboard opened (true) or closed; screens with an input bar take it. */
        default void onSoftInputChanged(boolean isShow) {
        }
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

    /**
     * Sent as target_uuid with every gift; a null becomes "".
     */
    private final String targetUuid;
    private final int type;
    /**
     * Keys looked up in propMap, which is keyed by the prop code the server gives each prop.
     */
    public static final String SMALL_HORN = "small_horn";
    public static final String BIG_HORN = "big_horn";

    private final ArrayMap<String, LiveGiftInfo> giftMap = new ArrayMap<>();
    private final ArrayMap<String, LiveGiftPropItemBean> propMap = new ArrayMap<>();
    /**
     * Stays null until attach(); it is used for the recharge dialog and as the fallback gift
     * callback.
     */
    private Activity activity;
    private int barragePrice;
    /**
     * Stays "" until a gift list carrying world info arrives.
     */
    private String worldMsgPrice = "";
    private final List<LiveGiftInfo> giftList = new ArrayList<>();
    private ChatStateListener stateListener;
    private ChatEventAdapter eventAdapter;
    private BalanceListener balanceListener;
    private GiftListListener giftListListener;
    private long balance;
    private long tqBean;
    /**
     * With sendHint, it decides what getSendHint returns.
     */
    private boolean sendDisabled;
    private String sendHint;

    /**
     * Both requests start here, so a listener set after construction hears the first results only
     * if it is set before the responses arrive.
     */
    public LiveChatCallbacks(Context context, String targetUuid, int type) {
        this.targetUuid = targetUuid;
        this.type = type;
        loadGiftList();
        refreshBalance();
    }

    static String url(String name) {
        // For example, "giftList" becomes UrlBaseHelper.liveUrl + "/Live/giftList".
        return UrlBaseHelper.liveUrl + "/Live/" + name;
    }

    /** Sending on the public screen is off for everyone but the owner; the hint says so. */
    public void setSendHint(boolean isOwner, String hint) {
        // For the owner, getSendHint returns ""; for anyone else it returns the given hint.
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
        // The adapter hears of the change before the state listener, and either one may be absent.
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

    /** The screen whose dialogs (recharge) the bar shows. */
    public void attach(Activity activity) {
        this.activity = activity;
    }

    public ArrayMap<String, LiveGiftPropItemBean> getPropMap() {
        return propMap;
    }

    public LiveGiftPropItemBean getSmallHornProp() {
        return propMap.get(SMALL_HORN);
    }

    public LiveGiftPropItemBean getBigHornProp() {
        return propMap.get(BIG_HORN);
    }

    /** One of the prop was used. */
    public void updatePropCount(LiveGiftPropItemBean prop) {
        if (prop != null) {
            // The count is a string that ColorParser turns into a number, and it never goes below
            // zero: "3" becomes "2" and "0" stays "0". The prop is changed in place, so when it
            // came from propMap the map sees the new count too.
            int count = Math.max(0, ColorParser.toInt(prop.getCount()) - 1);
            prop.setCount(String.valueOf(count));
        }
    }

    /** Beans of a danmaku message. */
    public int getBarragePrice() {
        return barragePrice;
    }

    /** Beans of a message to all rooms. */
    public String getWorldMsgPrice() {
        return worldMsgPrice;
    }

    /** The request failed for too few beans. */
    public boolean needRecharge(IResponseInfo responseInfo) {
        // Matches the status that sendGift's failure branch checks.
        return responseInfo != null && "balance_not_enough".equals(responseInfo.getResponseStatus());
    }

    /** Offers the recharge page. */
    public void showRechargeDialog() {
        // No dialog is shown without an attached screen that is still running.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogUtils.showConfirmDialog(activity, "趣豆余额不足，充值后才能继续", "去充值",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The dialog is dismissed before the bean page opens.
                        dialog.dismiss();
                        AppRouter.openTqBeanPage();
                    }
                }, "取消",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                });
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
                        // All three collections are cleared first, so a reload replaces the old
                        // entries instead of adding to them.
                        giftList.clear();
                        giftMap.clear();
                        propMap.clear();
                        if (data != null) {
                            // The prices change only when data arrived, and worldMsgPrice keeps
                            // its old value when the response has no world info.
                            barragePrice = data.getDanPrice();
                            if (data.getWorldInfo() != null) {
                                worldMsgPrice = String.valueOf(data.getWorldInfo().getHornPrice());
                            }
                            if (data.getGiftProp() != null) {
                                for (LiveGiftPropItemBean prop : data.getGiftProp()) {
                                    // When two props share a code, the last one wins.
                                    propMap.put(prop.getPropCode(), prop);
                                }
                            }
                        }
                        if (data != null && data.getList() != null) {
                            giftList.addAll(data.getList());
                            for (LiveGiftInfo gift : giftList) {
                                // When two gifts share a gid, the map keeps the last one, while
                                // the list keeps both.
                                giftMap.put(gift.getGid(), gift);
                            }
                        }
                        if (giftListListener != null) {
                            // The listener gets the live list itself, which the next reload clears
                            // and fills again.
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
                        // A response with no data object becomes an empty object, so optLong
                        // returns 0 for both values and the balance is reported as 0.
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
            // Both methods are called on every refresh, even when the numbers did not change.
            balanceListener.onBalanceChanged(balance);
            balanceListener.onTqBeanChanged(tqBean);
        }
    }

    /**
     * Sends one gift to the room's host; the callback hears of it once the server took it, or,
     * when the gift panel hands on none, the attached screen if it takes gifts sent.
     */
    public void sendGift(final LiveGiftInfo gift, ChatEventCallback given) {
        if (gift == null) {
            return;
        }
        // A callback passed in wins; otherwise the attached screen is used if it implements this
        // class's nested ChatEventCallback. The choice is made when the gift is sent, so attach
        // the screen first.
        final ChatEventCallback callback = given != null ? given
                : activity instanceof ChatEventCallback ? (ChatEventCallback) activity : null;
        OkHttpUtils.post(url("sendGift"))
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("target_uuid", targetUuid == null ? "" : targetUuid)
                .params("gift_id", gift.getGid())
                .params("type", String.valueOf(type))
                .execute(new GsonCallBack<LiveGiftSendResultBean>() {
                    @Override
                    public void onSuccess(boolean isCache, LiveGiftSendResultBean result, IResponseInfo responseInfo) {
                        // The balance is reloaded after every accepted gift and before the
                        // callback hears of it.
                        refreshBalance();
                        if (callback != null) {
                            callback.onGiftSent(gift, result);
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                        // The server's message is shown when it has one, with a fixed fallback
                        // text otherwise. Only the balance case also asks the adapter to open the
                        // bean page.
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
        // Reloads the balance each time the screen comes back, so beans spent elsewhere show.
        refreshBalance();
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /**
     * These three pass on to onResume, onPause and onStop.
     */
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
        // Requests still running can update the fields after this, but they reach no screen or
        // listener.
        activity = null;
        stateListener = null;
        eventAdapter = null;
        balanceListener = null;
        giftListListener = null;
    }
}
