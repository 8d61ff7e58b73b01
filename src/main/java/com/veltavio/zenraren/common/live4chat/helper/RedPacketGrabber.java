/*
 * Shows a badge with the number of pending red packets inside a given container and, on tap, grabs
 * the first packet in the list from the last setRedPacketList. Grabbing posts the host and packet
 * ids with the account ticket; on success it toasts the bean count from the reply, then asks
 * RedPacketOpener to show the packet's result. The static grab methods work without a grabber,
 * from a packet message or an open notice. release undoes what the constructor added to the
 * container.
 */
package com.veltavio.zenraren.common.live4chat.helper;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.common.event.live.EventMsgPersonRedPacketBean;
import com.veltavio.zenraren.common.event.live.EventPersonRedPacketListBean;
import com.veltavio.zenraren.common.event.live.EventRedPacketOpenNotice;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.live4chat.redpacket.RedPacketOpener;
import com.zenraren.base.url.UrlBaseHelper;

import org.json.JSONObject;

import java.util.List;

/**
 * The red packets of a room waiting to be grabbed: a badge with their number in the room's red
 * packet corner; a tap grabs the oldest. Grabbing asks the server, which says how many beans it
 * gave, or that the packet is gone.
 */
public class RedPacketGrabber {
    private final FrameLayout container;
    private final TextView badge;
    /**
     * Replaced by each setRedPacketList; null or empty hides the container.
     */
    private List<EventMsgPersonRedPacketBean> packets;

    public RedPacketGrabber(FrameLayout container, String roomId) {
        this.container = container;

        // The badge is added into the container, and the whole container is the tap target.
        this.badge = new TextView(container.getContext());
        badge.setTextColor(0xFFFFFFFF);
        badge.setBackgroundColor(0xFFE53935);
        // setPadding takes pixels, not dp.
        badge.setPadding(16, 8, 16, 8);
        container.addView(badge);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no packets does nothing; otherwise the first entry is grabbed, and
                // the list stays unchanged until the next setRedPacketList.
                if (packets != null && !packets.isEmpty()) {
                    grab(v.getContext(), packets.get(0));
                }
            }
        });
    }

    public void setRedPacketList(EventPersonRedPacketListBean event) {
        packets = event == null ? null : event.getList();
        boolean any = packets != null && !packets.isEmpty();
        container.setVisibility(any ? View.VISIBLE : View.GONE);
        // For example three packets give the badge text ending in x3; with none the text is
        // cleared.
        badge.setText(any ? "红包 x" + packets.size() : "");
    }

    public void release() {
        // Removes the click listener and the badge the constructor added; the container keeps the
        // visibility last set.
        container.setOnClickListener(null);
        container.removeView(badge);
        packets = null;
    }

    public static void grab(Context context, EventMsgPersonRedPacketBean packet) {
        grab(context, packet.getHostUuid(), packet.getRedPacketId());
    }

    public static void showGrabDialog(Context context, EventRedPacketOpenNotice notice) {
        // Grabs straight away with the notice's ids; no dialog is opened here.
        grab(context, notice.getHostUuid(), notice.getRedPacketId());
    }

    static void grab(final Context context, final String hostUuid, final String redPacketId) {
        // Null ids go out as empty strings instead of being left off the request.
        OkHttpUtils.post(UrlBaseHelper.liveUrl + "/Live/grabRedPacket")
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("host_uuid", hostUuid == null ? "" : hostUuid)
                .params("red_packet_id", redPacketId == null ? "" : redPacketId)
                .execute(new BaseCallback<JSONObject>() {
                    @Override
                    public JSONObject parseResponse(boolean isCache, IResponseInfo responseInfo) throws Exception {
                        JSONObject data = responseInfo.getDataObject();
                        // A missing data field becomes an empty object, so onSuccess can call
                        // optString without a null check.
                        return data != null ? data : new JSONObject();
                    }

                    @Override
                    public void onSuccess(boolean isCache, JSONObject data, IResponseInfo responseInfo) {
                        // With no tqbean key the toast shows 0.
                        ToastUtils.showShort("抢到" + data.optString("tqbean", "0") + "趣豆");
                        // After a successful grab the packet's full result list is fetched and
                        // shown.
                        RedPacketOpener.showResult(context, hostUuid, redPacketId);
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                        ToastUtils.showShort(responseInfo.getResponseMsg("手慢了，红包已被抢完"));
                    }
                });
    }
}
