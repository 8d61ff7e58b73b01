/*
 * Asks the server for a red packet's result by host and packet id and shows each taker's name and
 * bean count in a tip dialog. The text is built in parseResponse, so onSuccess only displays it; a
 * failed request shows a toast instead. open is another entry to the same call.
 */
package com.veltavio.zenraren.common.live4chat.redpacket;

import android.content.Context;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.zenraren.base.url.UrlBaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows who got how much of a red packet that was already opened.
 */
public final class RedPacketOpener {
    private RedPacketOpener() {
    }

    public static void open(Context context, String hostUuid, String redPacketId) {
        showResult(context, hostUuid, redPacketId);
    }

    public static void showResult(final Context context, String hostUuid, String redPacketId) {
        // Null ids go out as empty strings.
        OkHttpUtils.get(UrlBaseHelper.liveUrl + "/Live/redPacketResult")
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("host_uuid", hostUuid == null ? "" : hostUuid)
                .params("red_packet_id", redPacketId == null ? "" : redPacketId)
                .execute(new BaseCallback<String>() {
                    @Override
                    public String parseResponse(boolean isCache, IResponseInfo responseInfo) throws Exception {
                        JSONObject data = responseInfo.getDataObject();
                        StringBuilder text = new StringBuilder();
                        // No data or no list array leaves the text empty.
                        JSONArray list = data == null ? null : data.optJSONArray("list");
                        // The null check sits in the loop condition, so a missing list skips the
                        // loop.
                        for (int i = 0; list != null && i < list.length(); i++) {
                            // getJSONObject throws out of parseResponse when an entry is not an
                            // object.
                            JSONObject item = list.getJSONObject(i);
                            // One line per taker: nickname, a full-width colon, the bean count and
                            // a newline; missing keys give empty strings.
                            text.append(item.optString("nickname")).append("：").append(item.optString("tqbean")).append("趣豆\n");
                        }
                        // An empty text becomes the packet-gone message; otherwise trim drops the
                        // final newline, so two takers give exactly two lines.
                        return text.length() == 0 ? "红包已被抢完" : text.toString().trim();
                    }

                    @Override
                    public void onSuccess(boolean isCache, String text, IResponseInfo responseInfo) {
                        DialogUtils.showTipDialog(context, text, "知道了", true);
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                        ToastUtils.showShort(responseInfo.getResponseMsg("获取红包详情失败"));
                    }
                });
    }
}
