/*
 * Loads a moment list for an account, the signed-in one by default, and shows the total moment
 * count from each response. setAccountId switches the account used by later requests. The base
 * handling runs first, and then the count is parsed from the response's num string.
 */
package com.veltavio.zenraren.comment.presenter;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.request.BaseRequest;

import com.veltavio.base.mvp.presenter.AbsListPresenter;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.MomentApi;
import com.veltavio.common.model.moment.RespMoment;
import com.veltavio.zenraren.comment.contract.MomentPageContract;

/**
 * <p>描述：动态列表</p>
 */
public class SelfMomentPresenter extends AbsListPresenter {
    MomentPageContract.MomentPageView view;
    String accountId = "";

    public SelfMomentPresenter(MomentPageContract.MomentPageView view) {
        super(view);
        this.view = view;
        this.accountId = UserAccountInfo.getInstance().getAccountId();
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public BaseRequest getBaseRequest() {
        return OkHttpUtils.get(MomentApi.momentsListUrl)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .params("account_uuid", accountId);
    }

    protected void applyMoments(final RespMoment list, final int marker) {
        super.handleData(list, marker);
        // num is parsed as a decimal int, so "12" shows 12. A null or non-numeric value throws
        // NumberFormatException here, after the base handling has already run.
        view.setMomentCount(Integer.parseInt(list.getNum()));
    }

    @Override
    protected void handleData(Object list, int marker) {
        // Every response is cast to RespMoment, and any other type throws ClassCastException.
        applyMoments((RespMoment) list, marker);
    }
}
