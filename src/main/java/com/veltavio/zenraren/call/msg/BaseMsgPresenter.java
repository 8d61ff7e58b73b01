package com.veltavio.zenraren.call.msg;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.veltavio.zenraren.common.bean.live.LiveGiftInfo;
import com.veltavio.zenraren.call.helper.CallGameState;
import com.veltavio.zenraren.call.helper.CallManager;
import com.veltavio.zenraren.common.channel.CallChannelManager;
import com.veltavio.zenraren.common.event.call.EventGameTool;
import com.veltavio.zenraren.common.event.live.EventMsgBase;
import com.veltavio.zenraren.common.event.live.EventMsgChat;
import com.veltavio.zenraren.common.event.live.EventMsgGift;
import com.veltavio.zenraren.common.event.live.EventMsgIntoRoom;
import com.veltavio.zenraren.common.event.live.EventMsgPersonRedPacketBean;
import com.veltavio.zenraren.common.event.live.EventRedPacketOpenNotice;
import com.veltavio.zenraren.common.utils.EventBusUtils;

/**
 * Messages of a room while its screen is open: the room's channel is joined, the room's messages
 * that the IM connection delivers (as bus events) go to the message list (chat, entering, game tools, red packets
 * and their openings, gifts), and gifts are also played.
 */
public abstract class BaseMsgPresenter {
    /** Gifts of the room, to play them. */
    public interface OnGiftListener {
        ArrayMap<String, LiveGiftInfo> getLiveGiftMap();

        void showGift(LiveGiftInfo giftInfo, EventMsgGift msg);
    }

    /** Messages for the room's message list. */
    public interface OnMsgListener {
        void addMsg(EventMsgBase msg);
    }

    protected final Context context;
    protected String roomId;
    private OnGiftListener giftListener;
    private OnMsgListener msgListener;

    protected BaseMsgPresenter(Context context) {
        this.context = context;
        EventBusUtils.getDefault().register(this);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
        CallChannelManager.getInstance().joinChannel(roomId, 0, null);
    }

    public void setGiftListener(OnGiftListener giftListener) {
        this.giftListener = giftListener;
    }

    public void setMsgListener(OnMsgListener msgListener) {
        this.msgListener = msgListener;
    }

    protected void addMsg(EventMsgBase msg) {
        if (msgListener != null) {
            msgListener.addMsg(msg);
        }
    }

    public void onEventMainThread(EventMsgChat msg) {
        addMsg(msg);
    }

    public void onEventMainThread(EventMsgIntoRoom msg) {
        addMsg(msg);
    }

    public void onEventMainThread(EventGameTool msg) {
        addMsg(msg);
    }

    /** A red packet sent into the room. */
    public void onEventMainThread(EventMsgPersonRedPacketBean msg) {
        addMsg(msg);
    }

    /** Someone opened a red packet of the room. */
    public void onEventMainThread(EventRedPacketOpenNotice msg) {
        addMsg(msg);
    }

    public void onEventMainThread(EventMsgGift msg) {
        if (giftListener != null && giftListener.getLiveGiftMap() != null) {
            LiveGiftInfo gift = giftListener.getLiveGiftMap().get(msg.getGiftId());
            if (gift != null) {
                giftListener.showGift(gift, msg);
            }
        }
        addMsg(msg);
    }

    public void release() {
        EventBusUtils.getDefault().unregister(this);
        // a minimized room goes on (CallGameState.minimize): its channel is left only with the room
        CallGameState kept = CallManager.getInstance().getCallGameState();
        if (kept == null || !kept.isMinimized()) {
            CallChannelManager.getInstance().leaveChannel(roomId, 0);
        }
        giftListener = null;
        msgListener = null;
    }
}
