package com.veltavio.zenraren.common.live4chat.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavio.zenraren.common.bean.live.LiveGiftInfo;
import com.veltavio.zenraren.common.bean.live.LiveGiftPropItemBean;
import com.veltavio.zenraren.common.callback.DownloadResourceCallback;
import com.veltavio.zenraren.common.event.live.EventMsgGift;
import com.veltavio.zenraren.common.live4chat.listener.MessageDispatcher;

import java.util.ArrayDeque;

/**
 * Shows the gifts sent in a room as banners ("name sent gift xN") in the room's gift column, at
 * most two at a time, each for a few seconds; further gifts wait in a queue. A tap on a banner's
 * name tells the user-click listener.
 */
public class GiftSender {
    public static final int MAX_BANNERS = 2;
    public static final long BANNER_MS = 3000L;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<EventMsgGift> queue = new ArrayDeque<>();
    private GiftHelper.GiftViewProvider viewProvider;
    private GiftHelper.GiftListener giftListener;
    private GiftSenderCallbacks.OnUserClickListener userClickListener;
    private String roomUuid;
    private boolean isHost;
    private boolean running = true;  // the live rooms never start it: they pause and resume it, and clear it (stopDisplay) as they open
    private int shown;

    public GiftSender(Context context, DownloadResourceCallback downloadCallback, int type, MessageDispatcher dispatcher) {
        this.context = context;
    }

    public void init(String roomUuid, boolean isHost) {
        this.roomUuid = roomUuid;
        this.isHost = isHost;
    }

    public void refresh(String roomUuid, boolean isHost) {
        clearQueue();
        init(roomUuid, isHost);
    }

    public void setViewProvider(GiftHelper.GiftViewProvider viewProvider) {
        this.viewProvider = viewProvider;
    }

    public void attach(GiftHelper.GiftListener giftListener) {
        this.giftListener = giftListener;
    }

    public void setUserClickListener(GiftSenderCallbacks.OnUserClickListener listener) {
        this.userClickListener = listener;
    }

    public void setOnUserClickCallback(GiftSenderListener.Callback callback) {
        this.userClickListener = callback;
    }

    public void start() {
        running = true;
        showNext();
    }

    public void pause() {
        running = false;
    }

    public void resume() {
        start();
    }

    /** A gift message of the room arrived. */
    public void handleGift(EventMsgGift msg) {
        if (msg == null) {
            return;
        }
        queue.add(msg);
        showNext();
    }

    /** The live room's form: the gift is shown unless it is a host's own gift replayed. */
    public boolean handleGift(LiveGiftInfo gift, EventMsgGift msg, String hostUuid, boolean isHost) {
        if (gift == null || msg == null) {
            return false;
        }
        if (TextUtils.isEmpty(msg.getGiftName())) {  // the room's own gift (BaseLiveActivity.onGiftSent) carries no name
            msg.setGiftName(gift.getTitle());
        }
        handleGift(msg);
        return true;
    }

    /** A prop gift message of the room (a horn, a car): shown as a banner like a gift. */
    public boolean handlePropGift(LiveGiftPropItemBean prop, EventMsgGift msg, String hostUuid, boolean isHost) {
        if (prop == null || msg == null) {
            return false;
        }
        handleGift(msg);
        return true;
    }

    /** What shows the gift banners, for the entrance effects that share the room's gift column. */
    public Object getGiftAnimHelper() {
        return this;
    }

    public void reload(String roomUuid, boolean isHost) {
        refresh(roomUuid, isHost);
    }

    public void showGift(EventMsgGift msg) {
        handleGift(msg);
    }

    /** This user's own gift: shown at once, ahead of the queue. */
    public boolean send(LiveGiftInfo gift, EventMsgGift msg, String strCount, boolean fastSend) {
        if (gift == null || msg == null || displayLayout() == null) {
            return false;
        }
        if (TextUtils.isEmpty(msg.getGiftName())) {
            msg.setGiftName(gift.getTitle());
        }
        queue.addFirst(msg);
        showNext();
        return true;
    }

    public void clearQueue() {
        queue.clear();
    }

    public void stopDisplay() {
        clearQueue();
        handler.removeCallbacksAndMessages(null);
        LinearLayout layout = displayLayout();
        if (layout != null) {
            layout.removeAllViews();
        }
        shown = 0;
    }

    public void release() {
        stopDisplay();
        viewProvider = null;
        giftListener = null;
        userClickListener = null;
    }

    private LinearLayout displayLayout() {
        if (viewProvider != null) {
            return viewProvider.getGiftDisplayLayout();
        }
        return giftListener != null ? giftListener.getGiftDisplayLayout() : null;
    }

    private void showNext() {
        final LinearLayout layout = displayLayout();
        if (!running || layout == null) {
            return;
        }
        while (shown < MAX_BANNERS && !queue.isEmpty()) {
            final EventMsgGift msg = queue.poll();
            final TextView banner = new TextView(context);
            String combo = TextUtils.isEmpty(msg.getCombo()) ? "1" : msg.getCombo();
            banner.setText(msg.getNickName() + " 送出 " + (TextUtils.isEmpty(msg.getGiftName()) ? "礼物" : msg.getGiftName())
                    + " x" + combo);
            banner.setTextColor(0xFFFFFFFF);
            banner.setBackgroundColor(0x99000000);
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userClickListener != null) {
                        userClickListener.onUserClick(msg.getNickName(), msg.getAccountUuid());
                    }
                }
            });
            layout.addView(banner);
            shown++;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout.removeView(banner);
                    shown--;
                    showNext();
                }
            }, BANNER_MS);
        }
    }
}
