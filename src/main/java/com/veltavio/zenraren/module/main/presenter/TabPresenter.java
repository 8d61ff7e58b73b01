/*
 * Fetches the home page's navigation tabs, asking for both cached and network data, and passes the
 * list to the view's setData. The empty handleServiceFailure overrides the base handling, so a
 * server-side error leaves the tabs already shown in place.
 */
package com.veltavio.zenraren.module.main.presenter;

import android.support.annotation.NonNull;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.request.BaseRequest;

import com.veltavio.base.http.TQResponseInfo;
import com.veltavio.base.mvp.interf.ILoadView;
import com.veltavio.base.mvp.presenter.AbsLoadPresenter;
import com.veltavio.common.config.UserApi;
import com.veltavio.zenraren.comment.model.TabResp;

import java.util.List;

/**
 * desc: 导航tab
 */
public class TabPresenter extends AbsLoadPresenter<List<TabResp>> {

    public TabPresenter(ILoadView iLoadView) {
        super(iLoadView);
    }

    @Override
    public BaseRequest getBaseRequest() {
        return OkHttpUtils.get(UserApi.hallTabUrl)
            .requestMode(RequestMode.REQUEST_CACHE_AND_NET);
    }

    @Override
    protected void handleData(List<TabResp> body) {
        // Every successful body goes straight to the view with no filtering or checks.
        showTabs(body);
    }

    @Override
    protected void handleServiceFailure(@NonNull TQResponseInfo errorInfo) {
    }

    protected void showTabs(List<TabResp> tabs) {
        // mIBaseView is the view given to the constructor; IndexFragment's setData casts the list
        // back to List<TabResp>.
        mIBaseView.setData(tabs);
    }
}
