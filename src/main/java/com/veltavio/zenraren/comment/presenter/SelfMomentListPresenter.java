/*
 * Loads the signed-in user's own moment list. The first request built reads both the cache and the
 * network; every later one, including refreshes and load-more, uses the network only. Each page
 * passes through applyMomentList, which hands it to the base handling unchanged after casting it
 * to a list of Moment.
 */
package com.veltavio.zenraren.comment.presenter;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.request.BaseRequest;

import com.veltavio.base.mvp.presenter.AbsListPresenter;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.MomentApi;
import com.veltavio.common.model.moment.Moment;
import com.veltavio.zenraren.comment.contract.MomentListContract;

import java.util.List;

/**
 * <p>描述：我的动态列表</p>
 */
public class SelfMomentListPresenter extends AbsListPresenter {
    MomentListContract.MomentListView view;
    String accountId = "";
    boolean firstLoad = true;

    public SelfMomentListPresenter(MomentListContract.MomentListView view) {
        super(view);
        this.view = view;
        this.accountId = UserAccountInfo.getInstance().getAccountId();
    }

    @Override
    public BaseRequest getBaseRequest() {
        // firstLoad flips on the first call, so only that request may be answered from cache. For
        // example, the first call gets REQUEST_CACHE_AND_NET and the second gets
        // REQUEST_NETWORK_ONLY.
        final RequestMode requestMode = firstLoad ? RequestMode.REQUEST_CACHE_AND_NET : RequestMode.REQUEST_NETWORK_ONLY;
        firstLoad = false;
        return OkHttpUtils.get(MomentApi.momentsListUrl)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .params("account_uuid", UserAccountInfo.getInstance().getAccountId())
                .requestMode(requestMode);
    }

    protected void applyMomentList(final List<Moment> list, final int marker) {
        super.handleData(list, marker);
    }

    @Override
    protected void handleData(Object list, int marker) {
        // The cast checks only that the response is a List, and any other type throws
        // ClassCastException. The element type is not checked at this point.
        applyMomentList((List<Moment>) list, marker);
    }
}
