/*
 * List of followed hosts, which only a logged-in user can have. getData skips the request when
 * nobody is logged in. It closes the pending refresh or load-more with a false flag and shows the
 * empty layout. Otherwise the base AbsListPresenter handles the request built by getBaseRequest.
 */
package com.veltavio.peipeipro.live.presenter;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.request.BaseRequest;

import com.veltavio.base.constants.BaseConstants;
import com.veltavio.base.mvp.interf.ILoadListView;
import com.veltavio.base.mvp.interf.IView;
import com.veltavio.base.mvp.presenter.AbsListPresenter;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.LiveApi;
import com.veltavio.peipeipro.live.bean.LiveGameHomeListBean;

/**
 * 游戏列表
 */
public class LoggedGameHomePresenter extends AbsListPresenter<LiveGameHomeListBean> {

    /**
     * The same ILoadListView given to super, kept so getData can close the refresh or load-more
     * itself.
     */
    private ILoadListView listView;

    private IView view;

    public LoggedGameHomePresenter(ILoadListView listView, IView view) {
        super(listView);
        this.listView = listView;
        this.view = view;
    }

    @Override
    public void getData(int operType) {
        // The pending operation is closed so the caller's refresh or load-more does not stay open
        // when no request is sent.
        if (!UserAccountInfo.isUserLogined()) {
            // 3：加载更多
            if (operType == BaseConstants.RequestTypeCode.LOAD_MORE) {
                listView.finishLoadMore(false);
            } else {
                listView.finishRefresh(false);
            }
            view.showEmptyLayout();
            return;
        }
        super.getData(operType);
    }

    @Override
    public BaseRequest getBaseRequest() {
        // The ticket is read when the request is built, so a login that happens later applies on
        // the next getData.
        return OkHttpUtils.get(LiveApi.followHostListUrl)
                .params("ticket_id", UserAccountInfo.getInstance().getTicketId());
    }


}
