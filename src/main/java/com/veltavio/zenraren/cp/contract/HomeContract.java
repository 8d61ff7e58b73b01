/*
 * Pairs a page that receives card-list loads, appends, position-report results and response errors
 * with a presenter that learns its page through attachView.
 */
package com.veltavio.zenraren.cp.contract;

import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.cp.bean.CPHomeListBean;

/**
 * The CP card draw: what the presenter tells the page.
 */
public interface HomeContract {

    interface HomeView {
        void showHomeList(CPHomeListBean list);

        void appendHomeList(CPHomeListBean list);

        void onHomeListFailed();

        void onPositionReported();

        void showError(IResponseInfo info);

        void onReportPositionFailed();
    }

    interface HomePresenter {
        void attachView(HomeView view);
    }
}
