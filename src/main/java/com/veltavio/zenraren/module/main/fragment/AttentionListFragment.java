/*
 * Shows the logged-in user's followed videos as a two-column grid with pull-to-refresh and
 * load-more, built on the shared load-list base fragment. The base class drives loading through
 * AttentionListPresenter, while this class supplies the row binder, grid layout and spacing, a
 * load-more footer, and an empty state that opens recommended accounts. AttentionFragment calls
 * refreshData to reload the list after refresh and reload events.
 */
package com.veltavio.zenraren.module.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SizeUtils;
import com.zenraren.base.widget.GridSpacingItemDecoration;
import com.zenraren.base.widget.TipClassicsFooter;
import com.veltavio.base.mvp.fragment.BaseLoadListFragment;
import com.veltavio.base.mvp.multeadapter.SimpleItemViewBinder;
import com.veltavio.common.account.LoadingTipHelper;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.model.VideoListBean;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.module.main.presenter.AttentionListPresenter;
import com.veltavio.zenraren.module.main.viewhodler.AttentionListViewHolder;

import me.drakeet.multitype.BaseMultiTypeAdapter;

/**
 * 关注列表
 */
@Route(path = "/app/attentionListFragment")
public class AttentionListFragment extends BaseLoadListFragment<AttentionListPresenter> {

    @Override
    protected void registerItem(BaseMultiTypeAdapter adapter) {
        // Every VideoListBean row is built by a generic binder from AttentionListViewHolder, with
        // the given layout resource used as the row layout.
        adapter.registerType(VideoListBean.class, new SimpleItemViewBinder(AttentionListViewHolder.class, R.layout.app_attention_list_fragment));
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Column count 2 must match the GridLayoutManager span count in getLayoutManager; gaps are
        // 6dp between cells and 10dp at the outer edges.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(2, SizeUtils.dp2px(6), true);
        itemDecoration.setEdgeSpacing(SizeUtils.dp2px(10));
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new AttentionListPresenter(this);
    }

    @Override
    public void onClickReset(View view) {
        /** 空 */
    }

    @Override
    protected void initRefreshLayout() {
        super.initRefreshLayout();
        Context context = getContext();
        // getContext is null while the fragment is detached; in that case no custom footer is set.
        if (context != null) {
            TipClassicsFooter ringFooter = new TipClassicsFooter(context);
            ringFooter.setBackgroundResource(android.R.color.white);
            // A finish delay of 0 ms removes the footer as soon as a load-more ends.
            ringFooter.setFinishDuration(0);
            ringFooter.setProgressResource(R.drawable.load_more_progress_bar_ic);
            ringFooter.setDrawableMarginRight(5.0F);
            mRefreshLayout.setRefreshFooter(ringFooter);
        }
    }

    @Override
    public void showEmptyLayout() {
        showEmptyView(R.string.attention_list_empty_goto_see, R.drawable.home_attention_empty_ic,
            R.string.attention_list_may_interested, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 推荐关注
                    UserRouter.openRecommendAttentionForResult(AttentionListFragment.this.getActivity(), 1);
                }
            });
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // mPresenter is null until initPresenter runs, so a refresh event arriving earlier is
        // ignored.
        if (null != mPresenter) {
            mPresenter.refresh();
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Each load-more also shows a random loading tip next to the base behaviour.
        LoadingTipHelper.showRandomTip();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two spans, matching the column count given to the spacing decoration in initView.
        return new GridLayoutManager(getActivity(), 2);
    }
}
