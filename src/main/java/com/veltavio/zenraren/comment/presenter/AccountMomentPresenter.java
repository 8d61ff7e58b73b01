/*
 * Loads the moment list of one given account through the shared list presenter. getBaseRequest
 * builds a GET to the moments list endpoint, carrying the current user's ticket id and the account
 * uuid passed to the constructor.
 */
package com.veltavio.zenraren.comment.presenter;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.request.BaseRequest;

import com.veltavio.base.mvp.presenter.AbsListPresenter;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.MomentApi;
import com.veltavio.common.model.moment.RespMoment;
import com.veltavio.zenraren.comment.contract.MomentListContract;

/**
 * <p>描述：个人动态</p>
 */
public class AccountMomentPresenter extends AbsListPresenter<RespMoment> {
    MomentListContract.MomentListView view;
    String accountUuid = "";
    boolean firstLoad = true;

    public AccountMomentPresenter(MomentListContract.MomentListView view, String accountUuid) {
        super(view);
        this.view = view;
        this.accountUuid = accountUuid;
    }

    @Override
    public BaseRequest getBaseRequest() {
        // The ticket id is read from UserAccountInfo on every request, so a changed login is used
        // from the next load on.
        return OkHttpUtils.get(MomentApi.momentsListUrl)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                .params("account_uuid", accountUuid);
    }
}
