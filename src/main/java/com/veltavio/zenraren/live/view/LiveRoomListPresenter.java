/*
 * Fetches the list of rooms on air and hands it to a view through a callback. The caller sets the
 * callback, then calls loadRooms. That sends one HTTP GET tagged with the user's ticket. Only a
 * non-null response reaches the callback, and failures are ignored.
 */
package com.veltavio.zenraren.live.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.live.model.HomeLiveRoomInfo;

import java.util.List;

/** Loads the rooms on air for a room list view. */
public class LiveRoomListPresenter {

    public interface LiveRoomListCallback {
        void showRooms(List<HomeLiveRoomInfo> rooms);
    }

    private LiveRoomListCallback callback;

    public void setCallback(LiveRoomListCallback callback) {
        this.callback = callback;
    }

    /**
     * The callback field is read when the response arrives, not when the request is sent, so
     * clearing it with setCallback(null) before then drops the result.
     */
    public void loadRooms() {
        OkHttpUtils.get(ApiUrls4.LIVE_HOT_HOSTS)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(new GsonCallBack<List<HomeLiveRoomInfo>>() {
                    @Override
                    public void onSuccess(boolean isCache, @Nullable List<HomeLiveRoomInfo> response, @NonNull IResponseInfo responseInfo) {
                        // An empty list still reaches the view, so it can clear itself. A null
                        // body, or a failure, leaves whatever the view already shows.
                        if (callback != null && response != null) {
                            callback.showRooms(response);
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                    }
                });
    }
}
