/*
 * Fills a LiveTextDialog's message with the host's weekly ranking from the rank-list endpoint, one
 * line per entry. create builds the dialog, starts the request and shows the dialog at once, so
 * the message arrives later from the callback. show makes the same call.
 */
package com.veltavio.zenraren.live.view;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.live.model.LiveRankItemInfo;
import com.veltavio.zenraren.live.model.LiveRankListInfo;

/** The viewers who gave the most in a host's room: the top of the room's ranking. */
public class LiveDevoteDialog extends LiveTextDialog {

    private final String hostUuid;

    public LiveDevoteDialog(Activity activity, String hostUuid) {
        super(activity, "贡献榜");
        this.hostUuid = hostUuid;
    }

    public static LiveDevoteDialog create(Activity activity, String hostUuid) {
        LiveDevoteDialog dialog = new LiveDevoteDialog(activity, hostUuid);
        dialog.refresh();
        dialog.show();
        return dialog;
    }

    public static LiveDevoteDialog show(Activity activity, String hostUuid) {
        return create(activity, hostUuid);
    }

    /** Loads the ranking again. */
    public void refresh() {
        // Sends the account's ticket id, the host's uuid as room id (empty when null) and the
        // fixed period week. Each call starts a new request.
        OkHttpUtils.get(ApiUrls4.LIVE_RANK_LIST)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("room_id", hostUuid == null ? "" : hostUuid)
                .params("type", "week")
                .execute(new GsonCallBack<LiveRankListInfo>() {
                    @Override
                    public void onSuccess(boolean isCache, @Nullable LiveRankListInfo response, @NonNull IResponseInfo responseInfo) {
                        StringBuilder text = new StringBuilder();
                        if (response != null && response.getList() != null) {
                            for (LiveRankItemInfo item : response.getList()) {
                                // Each line reads rank, a dot, the nickname, two spaces and the
                                // gift count, such as "1. nickname  520", in the order the list
                                // gives.
                                text.append(item.getRank()).append(". ").append(item.getNickname())
                                        .append("  ").append(item.getDevoteNum()).append('\n');
                            }
                        }
                        // An empty or missing list leaves the builder empty, which shows the
                        // no-gift text instead of a blank dialog.
                        setMessage(text.length() == 0 ? "还没有人送礼" : text);
                    }

                    @Override
                    public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                        setMessage(responseInfo.getResponseMsg("加载失败"));
                    }
                });
    }
}
