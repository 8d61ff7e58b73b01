package com.veltavio.zenraren.live.helper.prop.request;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;

import com.veltavio.zenraren.common.helper.AccountHelper;
import com.zenraren.base.url.UrlBaseHelper;

/** The requests of the live props: how many horns the user has, and using a horn. */
public class PropRequests {

    static final String HORN_NUM_URL = UrlBaseHelper.liveUrl + "/Live/hornNum";
    static final String USE_PROP_URL = UrlBaseHelper.liveUrl + "/Live/useProp";

    private static final PropRequests INSTANCE = new PropRequests();

    public static PropRequests getInstance() {
        return INSTANCE;
    }

    /** The user's small and big horns: a LiveHornNumInfo. */
    public <T> void loadHornNum(BaseCallback<T> callback) {
        OkHttpUtils.get(HORN_NUM_URL)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(callback);
    }

    /** Sends content as a danmaku with a small horn; the answer is a LivePropNumInfo. */
    public <T> void useSmallHorn(int propId, String content, String giftId, BaseCallback<T> callback) {
        useProp(propId, content, giftId, callback);
    }

    /** Sends content to every room with a big horn; the answer is a LivePropNumInfo. */
    public <T> void useBigHorn(int propId, String content, String giftId, BaseCallback<T> callback) {
        useProp(propId, content, giftId, callback);
    }

    private <T> void useProp(int propId, String content, String giftId, BaseCallback<T> callback) {
        OkHttpUtils.post(USE_PROP_URL)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("prop_id", String.valueOf(propId))
                .params("content", content == null ? "" : content)
                .paramsNonEmpty("gift_id", giftId)
                .execute(callback);
    }
}
