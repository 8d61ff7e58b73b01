/*
 * Holds the last car list the server returned and looks cars up by id in it. load replaces the
 * held list only on a non-null success, so a failed or empty reply keeps the old one, and lookups
 * before the first success return null.
 */
package com.veltavio.zenraren.common.live4chat.helper;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.common.bean.live.LiveDriveInfo;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.zenraren.base.url.UrlBaseHelper;

import java.util.List;

/**
 * The cars ("drives") that announce a user entering a room, by car id, loaded from the server.
 */
public final class LiveDriveHelper {
    private static final LiveDriveHelper INSTANCE = new LiveDriveHelper();
    /**
     * volatile so a lookup on any thread sees the list set by the latest load callback.
     */
    private volatile LiveDriveInfo drives;

    private LiveDriveHelper() {
    }

    public static LiveDriveHelper getInstance() {
        return INSTANCE;
    }

    public LiveDriveInfo.LiveDriveItemBean getDriveItemBean(String carId) {
        // Reads the field once so the whole lookup uses one list even if load replaces it
        // meanwhile.
        LiveDriveInfo info = drives;
        List<LiveDriveInfo.LiveDriveItemBean> all = info == null ? null : info.getAllList();
        if (all == null || carId == null) {
            return null;
        }
        for (LiveDriveInfo.LiveDriveItemBean item : all) {
            // The first car whose id equals carId wins; later items with the same id are never
            // returned.
            if (carId.equals(item.getCarId())) {
                return item;
            }
        }
        return null;
    }

    public void load() {
        OkHttpUtils.get(UrlBaseHelper.liveUrl + "/Live/liveDriveList")
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(new GsonCallBack<LiveDriveInfo>() {
                    @Override
                    public void onSuccess(boolean isCache, LiveDriveInfo data, IResponseInfo responseInfo) {
                        if (data != null) {
                            drives = data;
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                    }
                });
    }
}
