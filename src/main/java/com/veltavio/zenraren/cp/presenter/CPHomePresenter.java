/*
 * Serves the CP home screen. It fetches a card list for the current ticket, fetches another group
 * of cards for logged-in users, and reports a chosen position for a card. The last successful
 * response is kept in homeList, which getHomeList and getUnopenedCard read. Results go to the
 * HomeView passed to attachView; calls made before attachView still send requests but notify no
 * view.
 */
package com.veltavio.zenraren.cp.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.CpApi;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.ui.ToastHelper;
import com.veltavio.zenraren.cp.bean.CPHomeItemBean;
import com.veltavio.zenraren.cp.bean.CPHomeListBean;
import com.veltavio.zenraren.cp.contract.HomeContract;

public class CPHomePresenter implements HomeContract.HomePresenter {

    /**
     * View set by attachView; it is null until then, and every callback checks it before use.
     */
    private HomeContract.HomeView listener;

    /**
     * Holds the response of whichever load succeeded last; a successful null response also
     * replaces it.
     */
    private CPHomeListBean homeList;

    public CPHomePresenter() {
    }

    /**
     * @param listener 监听
     */
    @Override
    public void attachView(HomeContract.HomeView listener) {
        this.listener = listener;
    }

    /**
     * 加载首页数据
     */
    public void loadHomeList() {
        OkHttpUtils.get(CpApi.cpCardListUrl)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .execute(new GsonCallBack<CPHomeListBean>() {
                    @Override
                    public void onSuccess(boolean isFromCache, @Nullable CPHomeListBean response, @NonNull IResponseInfo responseInfo) {
                        homeList = response;
                        if (listener != null) {
                            listener.showHomeList(response);
                        }
                    }

                    @Override
                    public void onFailure(boolean isFromCache, @NonNull IResponseInfo responseInfo) {
                        if (listener != null) {
                            // On failure this calls onHomeListFailed rather than an error view, and the
                            // toast appears only while a view is attached.
                            listener.onHomeListFailed();
                            ToastHelper.showShortResponseError(responseInfo);
                        }
                    }
                });
    }

    /**
     * 加载另一组卡片，未登录时跳转登录
     */
    public void loadUserHomeList() {
        // When logged out, this opens login and sends no request; the view receives no callback.
        if (!UserAccountInfo.isUserLogined()) {
            UserRouter.loginWithTicketCheck(false);
        } else {
            OkHttpUtils.get(CpApi.cpAnotherGroupUserUrl)
                    .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                    .execute(new GsonCallBack<CPHomeListBean>() {
                        @Override
                        public void onSuccess(boolean isFromCache, @Nullable CPHomeListBean response, @NonNull IResponseInfo responseInfo) {
                            // homeList is replaced by the new group while the view appends it, so
                            // homeList holds only the latest group, not every card shown.
                            homeList = response;
                            if (listener != null) {
                                listener.appendHomeList(response);
                            }
                        }

                        @Override
                        public void onFailure(boolean isFromCache, @NonNull IResponseInfo responseInfo) {
                            if (listener != null) {
                                listener.showError(responseInfo);
                            }
                        }
                    });
        }
    }

    /**
     * 提交位置信息
     *
     * @param position 位置
     */
    public void submitPosition(String cpUuid, String position) {
        if (!UserAccountInfo.isUserLogined()) {
            // 未登录的状态
            if (listener != null) {
                // The view is told of the failure before login opens, so it can reset its state
                // even though no request is sent.
                listener.onReportPositionFailed();
            }
            UserRouter.loginWithTicketCheck(false);
        } else {
            OkHttpUtils.post(CpApi.cpReportPositionUrl)
                    .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                    .params("position", position)
                    .params("cp_uuid", cpUuid)
                    .execute(new SimpleCallback() {
                        @Override
                        public void onSuccess(boolean isFromCache, @Nullable Object models, @NonNull IResponseInfo responseInfo) {
                            if (listener != null) {
                                listener.onPositionReported();
                            }
                        }

                        @Override
                        public void onFailure(boolean isFromCache, @NonNull IResponseInfo responseInfo) {
                            if (listener != null) {
                                listener.onReportPositionFailed();
                            }
                            ToastHelper.showShortResponseError(responseInfo);
                        }
                    });
        }
    }

    /**
     * 获取所有牌
     *
     * @return 所有牌
     */
    public CPHomeListBean getHomeList() {
        // Returns the cached response; null before any load succeeds.
        return homeList;
    }

    /**
     * 获取未开的牌
     *
     * @return 未开的牌
     */
    public CPHomeItemBean getUnopenedCard() {
        // Returns the first card in list order that is real and not opened, skipping null entries;
        // null when there is no list or no match. Example: cards [real open, not real closed, real
        // closed] return the third.
        if (homeList == null || homeList.getCardList() == null) return null;
        for (int i = 0; i < homeList.getCardList().size(); i++) {
            CPHomeItemBean itemBean = homeList.getCardList().get(i);
            if (itemBean == null) continue;
            if (itemBean.isReal() && !itemBean.isOpen()) return itemBean;
        }
        return null;
    }
}
