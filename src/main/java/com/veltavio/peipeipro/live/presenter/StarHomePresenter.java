/*
 * Star host list for the home page. It builds the GET request, with the account ticket, for the
 * AbsListPresenter base class to use.
 */
package com.veltavio.peipeipro.live.presenter;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.request.BaseRequest;

import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.base.mvp.interf.ILoadListView;
import com.veltavio.base.mvp.presenter.AbsListPresenter;
import com.veltavio.common.config.LiveApi;
import com.veltavio.peipeipro.live.bean.LiveStarHomeListBean;

/**
 * 明星首页列表
 */
public class StarHomePresenter extends AbsListPresenter<LiveStarHomeListBean> {

    public StarHomePresenter(ILoadListView view) {
        super(view);
    }

    @Override
    public BaseRequest getBaseRequest() {
        // The ticket comes from BaseAccountHelper, while the other presenters here read it from
        // UserAccountInfo.
        return OkHttpUtils.get(LiveApi.starHostListUrl)
                .params("ticket_id", BaseAccountHelper.getInstance().getTicketId());
    }

}
