/*
 * Opens a dialog with one numeric field for the total beans and, on send, posts that amount with
 * the room id, room type and account ticket. The typed text must be a positive whole number before
 * any request is made; an invalid entry only shows a toast. The server's answer produces a success
 * or failure toast and nothing else.
 */
package com.veltavio.zenraren.common.live4chat.redpacket;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.zenraren.base.url.UrlBaseHelper;

/**
 * Sends a red packet into a room: the user enters the beans and the number of packets; the server
 * takes the beans and the room hears of the packet.
 */
public final class RedPacketSendHelper {
    private RedPacketSendHelper() {
    }

    /** type 1: a voice room, 0: a live room. */
    public static void show(final Activity activity, final String roomId, final int type) {
        // A null activity shows nothing.
        if (activity == null) {
            return;
        }
        final EditText beans = new EditText(activity);
        // The number keyboard does not make the parse below redundant: the field can still be
        // empty or too long for a long.
        beans.setInputType(InputType.TYPE_CLASS_NUMBER);
        beans.setHint("红包总趣豆（每个至少1趣豆）");
        new MaterialDialog.Builder(activity)
                .title("发红包")
                .customView(beans, false)
                .positiveText("发送")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        String amount = beans.getText().toString().trim();
                        boolean valid;
                        try {
                            // Valid means non-empty text that parses as a long above zero: 0
                            // fails, and a 20-digit entry overflows long and throws, which also
                            // counts as invalid.
                            valid = !TextUtils.isEmpty(amount) && Long.parseLong(amount) > 0;
                        } catch (NumberFormatException e) {
                            valid = false;
                        }
                        if (!valid) {
                            ToastUtils.showShort("请输入红包趣豆");
                            return;
                        }
                        // The trimmed text is sent, not the parsed number, so leading zeros such
                        // as 007 reach the server unchanged.
                        send(roomId, type, amount);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * A null room id goes out as empty; type is sent as its decimal text.
     */
    static void send(String roomId, int type, String amount) {
        OkHttpUtils.post(UrlBaseHelper.liveUrl + "/Live/sendRedPacket")
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("room_uuid", roomId == null ? "" : roomId)
                .params("type", String.valueOf(type))
                .params("tqbean", amount)
                .execute(new SimpleCallback<Object>() {
                    @Override
                    public void onSuccess(boolean isCache, Object response, IResponseInfo responseInfo) {
                        // The response body is ignored; only success or failure matters here.
                        ToastUtils.showShort("红包已发出");
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                        ToastUtils.showShort(responseInfo.getResponseMsg("发送红包失败"));
                    }
                });
    }
}
