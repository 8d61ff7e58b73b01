package com.veltavio.zenraren.live.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.common.helper.AccountHelper;
import com.zenraren.base.url.UrlBaseHelper;
import com.veltavio.zenraren.live.model.LiveLuckyWheelInfoBean;

import java.util.List;

/** Loads and keeps the lucky wheel of the PK: whether it is open, its picture and its slots. */
public class LuckyWheelHelper {

    static final String LUCKY_WHEEL_INFO = UrlBaseHelper.liveUrl + "/Live/luckyWheelInfo";

    private LiveLuckyWheelInfoBean wheelInfo;

    /** Loads the wheel; the callback gets the LiveLuckyWheelInfoBean, which this helper keeps. */
    @SuppressWarnings("unchecked")
    public void requestWheelInfo(final BaseCallback callback) {
        OkHttpUtils.get(LUCKY_WHEEL_INFO)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(new GsonCallBack<LiveLuckyWheelInfoBean>() {
                    @Override
                    public void onSuccess(boolean isCache, @Nullable LiveLuckyWheelInfoBean response, @NonNull IResponseInfo responseInfo) {
                        wheelInfo = response;
                        if (callback != null) {
                            callback.onSuccess(isCache, response, responseInfo);
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onFailure(isCache, responseInfo);
                        }
                    }
                });
    }

    public LiveLuckyWheelInfoBean getWheelInfo() {
        return wheelInfo;
    }

    /** The slot at index (0 based), or null outside the wheel. */
    public LiveLuckyWheelInfoBean.LuckyWheelItemBean getWheelItem(int index) {
        List<LiveLuckyWheelInfoBean.LuckyWheelItemBean> list = wheelInfo == null ? null : wheelInfo.getList();
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    /** The number of slots of the wheel. */
    public int getWheelMaxCount() {
        return wheelInfo == null || wheelInfo.getList() == null ? 0 : wheelInfo.getList().size();
    }
}
