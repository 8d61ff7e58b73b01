/*
 * Game tab list: a BaseLoadListFragment driven by GameHomePresenter, showing LiveHomeItemBean rows
 * through LiveGameHomeItemBinder and the host-empty text and icon when there are none. newInstance
 * attaches an empty Bundle, and the base class calls initPresenter, initView and registerItem.
 */
package com.veltavio.peipeipro.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veltavio.base.mvp.fragment.BaseLoadListFragment;
import com.veltavio.peipeipro.live.R;
import com.veltavio.peipeipro.live.bean.LiveHomeListBean;
import com.veltavio.peipeipro.live.presenter.GameHomePresenter;
import com.veltavio.peipeipro.live.viewbinder.LiveGameHomeItemBinder;

import me.drakeet.multitype.BaseMultiTypeAdapter;

@Route(path = "/live/LiveGameHomeFragment")
public class LiveGameHomeFragment extends BaseLoadListFragment<GameHomePresenter> {

    public static LiveGameHomeFragment newInstance() {
        Bundle b = new Bundle();
        LiveGameHomeFragment fragment = new LiveGameHomeFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initEmptyView(R.string.empty_text_host, R.drawable.live_host_list_empty_ic);
    }

    @Override
    protected void initPresenter() {
        // Unlike the follow tab, the presenter takes a single argument and the fragment subscribes
        // to no login events, so this list is not reloaded when the account changes.
        mPresenter = new GameHomePresenter(this);
    }

    @Override
    protected void registerItem(BaseMultiTypeAdapter mAdapter) {
        // Registers the binder for LiveHomeItemBean rows in this adapter.
        mAdapter.registerType(LiveHomeListBean.LiveHomeItemBean.class, new LiveGameHomeItemBinder());
    }

}
