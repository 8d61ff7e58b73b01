/*
 * Game host list for the home page. It builds the GET request with the current user's ticket for
 * the AbsListPresenter base class to use.
 */
package com.veltavio.peipeipro.live.presenter;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.request.BaseRequest;

import com.veltavio.base.mvp.interf.ILoadListView;
import com.veltavio.base.mvp.presenter.AbsListPresenter;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.LiveApi;
import com.veltavio.peipeipro.live.bean.LiveGameHomeListBean;

/**
 * 游戏首页列表
 */
public class GameHomePresenter extends AbsListPresenter<LiveGameHomeListBean> {

    public GameHomePresenter(ILoadListView view) {
        super(view);
    }

    @Override
    public BaseRequest getBaseRequest() {
        // The request is built fresh on each call, so a ticket that changed after login is picked
        // up.
        return OkHttpUtils.get(LiveApi.gameHostListUrl)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId());
    }


}
