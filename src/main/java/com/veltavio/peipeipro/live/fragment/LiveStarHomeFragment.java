/*
 * Star-show tab list: a BaseLoadListFragment driven by StarHomePresenter, with the host-empty text
 * and icon when it has no rows. It differs from the game tab only in its presenter and in drawing
 * LiveHomeItemBean rows with LiveStarHomeItemBinder.
 */
package com.veltavio.peipeipro.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veltavio.base.mvp.fragment.BaseLoadListFragment;
import com.veltavio.peipeipro.live.R;
import com.veltavio.peipeipro.live.bean.LiveHomeListBean;
import com.veltavio.peipeipro.live.presenter.StarHomePresenter;
import com.veltavio.peipeipro.live.viewbinder.LiveStarHomeItemBinder;

import me.drakeet.multitype.BaseMultiTypeAdapter;

@Route(path = "/live/LiveStarHomeFragment")
public class LiveStarHomeFragment extends BaseLoadListFragment<StarHomePresenter> {

    public static LiveStarHomeFragment newInstance() {
        Bundle b = new Bundle();
        LiveStarHomeFragment fragment = new LiveStarHomeFragment();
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
        mPresenter = new StarHomePresenter(this);
    }

    @Override
    protected void registerItem(BaseMultiTypeAdapter mAdapter) {
        // Same row type as the game and follow tabs, shown with the star-show layout binder.
        mAdapter.registerType(LiveHomeListBean.LiveHomeItemBean.class, new LiveStarHomeItemBinder());
    }

}
