/*
 * A process-wide map from gift id to gift info, filled by load from the live server's gift list.
 * get returns null for any id not yet loaded, so callers must handle an unknown gift, e.g. a
 * message arriving before the request finishes.
 */
package com.veltavio.zenraren.common.live4chat.helper;

import android.support.v4.util.ArrayMap;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.common.bean.live.LiveGiftInfo;
import com.veltavio.zenraren.common.bean.live.LiveGiftListBean;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.zenraren.base.url.UrlBaseHelper;

/**
 * The live rooms' gifts by id, loaded once per room entry, so gift messages can be shown with their
 * picture and name.
 */
public final class GiftCache {
    private static final GiftCache INSTANCE = new GiftCache();
    private final ArrayMap<String, LiveGiftInfo> gifts = new ArrayMap<>();

    private GiftCache() {
    }

    public static GiftCache getInstance() {
        return INSTANCE;
    }

    public LiveGiftInfo get(String giftId) {
        return gifts.get(giftId);
    }

    public void load() {
        OkHttpUtils.get(UrlBaseHelper.liveUrl + "/Live/giftList")
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("type", "0")
                .execute(new GsonCallBack<LiveGiftListBean>() {
                    @Override
                    public void onSuccess(boolean isCache, LiveGiftListBean data, IResponseInfo responseInfo) {
                        // Only a response with a list replaces the map; a failure or a missing
                        // list keeps the previous gifts.
                        if (data != null && data.getList() != null) {
                            // Cleared first so gifts removed on the server stop resolving; with
                            // duplicate gids the last one in the list wins.
                            gifts.clear();
                            for (LiveGiftInfo gift : data.getList()) {
                                gifts.put(gift.getGid(), gift);
                            }
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                    }
                });
    }
}
