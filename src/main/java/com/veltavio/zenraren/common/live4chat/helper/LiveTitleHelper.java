/*
 * Holds the last title list returned by the server and finds plain and activity titles by id in
 * it. load swaps in the new list only when the reply has data, so failures keep the previous
 * titles, and before the first success every lookup returns null. UserInfoCache resolves the
 * user's own title through getTitleBean.
 */
package com.veltavio.zenraren.common.live4chat.helper;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.common.bean.live.LiveTitleInfo;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.zenraren.base.url.UrlBaseHelper;

/**
 * The titles that room messages show beside a name, by id, loaded from the server.
 */
public final class LiveTitleHelper {
    private static final LiveTitleHelper INSTANCE = new LiveTitleHelper();
    /**
     * volatile so readers on any thread see the newest list; each getter reads it once into a
     * local.
     */
    private volatile LiveTitleInfo titles;

    private LiveTitleHelper() {
    }

    public static LiveTitleHelper getInstance() {
        return INSTANCE;
    }

    public LiveTitleInfo.LiveTitleItemBean getTitleBean(String id) {
        LiveTitleInfo info = titles;
        // A null list, a null section or a null id all give null rather than an error.
        if (info == null || info.getTitles() == null || id == null) {
            return null;
        }
        for (LiveTitleInfo.LiveTitleItemBean title : info.getTitles()) {
            // The first title with a matching id wins.
            if (id.equals(title.getId())) {
                return title;
            }
        }
        return null;
    }

    public LiveTitleInfo.LiveActivityTitleBean getActivityTitleBean(String id) {
        LiveTitleInfo info = titles;
        if (info == null || info.getActivityTitles() == null || id == null) {
            return null;
        }
        // Activity titles are a separate list with their own ids, searched the same way.
        for (LiveTitleInfo.LiveActivityTitleBean title : info.getActivityTitles()) {
            if (id.equals(title.getId())) {
                return title;
            }
        }
        return null;
    }

    public void load() {
        OkHttpUtils.get(UrlBaseHelper.liveUrl + "/Live/liveTitleList")
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(new GsonCallBack<LiveTitleInfo>() {
                    @Override
                    public void onSuccess(boolean isCache, LiveTitleInfo data, IResponseInfo responseInfo) {
                        if (data != null) {
                            titles = data;
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                    }
                });
    }
}
