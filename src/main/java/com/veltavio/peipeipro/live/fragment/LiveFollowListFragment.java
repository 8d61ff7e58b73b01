/*
 * List tab of followed live rooms, loaded by LoggedGameHomePresenter and drawn with the same item
 * binder as the game tab. It registers on the event bus in initView and unregisters in onDestroy.
 * A login event hides the views and reloads, and a logout event clears the list and shows the
 * empty state. The empty state depends on login: logged-in users see the follow-empty text, while
 * logged-out users get a login button instead.
 */
package com.veltavio.peipeipro.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.evterix.lib.utils.EventBusUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veltavio.base.event.EventAccountLogin;
import com.veltavio.base.event.EventAccountLoginOut;
import com.veltavio.base.mvp.fragment.BaseLoadListFragment;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.route.UserRouter;
import com.veltavio.peipeipro.live.R;
import com.veltavio.peipeipro.live.bean.LiveHomeListBean;
import com.veltavio.peipeipro.live.presenter.LoggedGameHomePresenter;
import com.veltavio.peipeipro.live.viewbinder.LiveGameHomeItemBinder;

import me.drakeet.multitype.BaseMultiTypeAdapter;

@Route(path = "/live/LiveFollowListFragment")
public class LiveFollowListFragment extends BaseLoadListFragment<LoggedGameHomePresenter> {

    public static LiveFollowListFragment newInstance() {
        Bundle b = new Bundle();
        LiveFollowListFragment fragment = new LiveFollowListFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new LoggedGameHomePresenter(this, this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        EventBusUtils.register(this);
        initEmptyView(R.string.empty_text_follow, R.drawable.live_follow_list_empty_ic);
    }

    @Override
    protected void registerItem(BaseMultiTypeAdapter mAdapter) {
        mAdapter.registerType(LiveHomeListBean.LiveHomeItemBean.class, new LiveGameHomeItemBinder());
    }

    public void onEventMainThread(EventAccountLogin event) {
        if (mPresenter != null && getContext() != null) {
            // Hides the current content before reloading, so the old list or the login prompt is
            // not shown while the new data loads.
            hideAllView();
            mPresenter.initData();
        }
    }

    public void onEventMainThread(EventAccountLoginOut event) {
        if (mPresenter != null && getContext() != null && mAdapter != null) {
            // Clears the presenter's backing list in place and then notifies the adapter; mAdapter
            // is in the guard because it is used here.
            mPresenter.getList().clear();
            mAdapter.notifyDataSetChanged();
            showEmptyLayout();
        }
    }

    @Override
    public void showEmptyLayout() {
        if (UserAccountInfo.isUserLogined()) {
            super.showEmptyLayout();
        } else {
            // A text id of 0 with the login string as the button text; tapping the button starts
            // the login flow.
            showEmptyView(0, R.drawable.live_follow_list_empty_ic, R.string.login, v -> UserRouter.loginWithTicketCheck(false));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

}
