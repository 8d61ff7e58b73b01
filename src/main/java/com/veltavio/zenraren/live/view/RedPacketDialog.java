/*
 * Shows a room's red packet with its sender's name. The button sends a POST that claims a share
 * for this host's room. On success the dialog closes and posts an event carrying the claim result
 * and the packet. On failure it stays open with the server's message. The opening flag lets only
 * one claim be in flight at a time.
 */
package com.veltavio.zenraren.live.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.event.live.EventMsgRedPacketInfo;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;
import com.veltavio.zenraren.live.model.RedPacketStateInfo;
import com.veltavio.zenraren.live.model.event.EventOpenRedPacket;

/** A red packet of the room: opening it asks the server for a share, and the room tells the result. */
public class RedPacketDialog extends LiveTextDialog {

    private final String hostUuid;
    /**
     * Must not be null: the constructor reads the sender's name from it at once.
     */
    private final EventMsgRedPacketInfo redPacketInfo;
    /**
     * True while a claim request is out; taps made meanwhile are ignored.
     */
    private boolean opening;

    public RedPacketDialog(BaseLiveActivity activity, String hostUuid, EventMsgRedPacketInfo redPacketInfo) {
        super(activity, "红包");
        this.hostUuid = hostUuid;
        this.redPacketInfo = redPacketInfo;
        setMessage(redPacketInfo.getSenderName() + "的红包");
        actionButton.setText("开");
    }

    public static RedPacketDialog show(BaseLiveActivity activity, String hostUuid, EventMsgRedPacketInfo info) {
        return showing(new RedPacketDialog(activity, hostUuid, info));
    }

    @Override
    protected void onAction() {
        if (opening) {
            return;
        }
        opening = true;
        // A null host is sent as an empty string, so the parameter is always present.
        OkHttpUtils.post(ApiUrls4.GET_LUCKY_MONEY)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("host_uuid", hostUuid == null ? "" : hostUuid)
                .execute(new GsonCallBack<RedPacketStateInfo>() {
                    @Override
                    public void onSuccess(boolean isCache, @Nullable RedPacketStateInfo response, @NonNull IResponseInfo responseInfo) {
                        // Cleared before dismiss, so the flag is left in a consistent state
                        // whichever path ends the request.
                        opening = false;
                        dismiss();
                        // A null body is replaced by an empty state object, so receivers of the
                        // event never get a null result.
                        EventBusUtils.post(new EventOpenRedPacket(response != null ? response : new RedPacketStateInfo(), redPacketInfo));
                    }

                    @Override
                    public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                        // Clearing the flag lets the user tap again. The message comes from the
                        // response info, which is also given the fallback text.
                        opening = false;
                        setMessage(responseInfo.getResponseMsg("红包已抢完"));
                    }
                });
    }
}
