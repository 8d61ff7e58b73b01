/*
 * Lists the moments of the account named by the "accountId" route argument, leaving loading to
 * AccountMomentPresenter, with pull-to-refresh turned off. ARouter fills accountId in onCreate,
 * and initPresenter and registerItem read it, so both rely on that injection having run first.
 * EventBus events keep rows current: a MomentUpdate goes to MomentItemBinder, like and
 * review-count events change matching rows in place, and login, logout or a qualifying result from
 * the details page refreshes the list. getScrollableView hands the RecyclerView to the
 * ScrollableHelper container.
 */
package com.veltavio.zenraren.comment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.evterix.lib.utils.EventBusUtils;
import cn.evterix.lib.utils.StringUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evmeza.comment.R;
import com.veltavio.base.event.EventAccountLogin;
import com.veltavio.base.event.EventAccountLoginOut;
import com.veltavio.base.mvp.fragment.BaseLoadListFragment;
import com.veltavio.common.event.NamedEvent;
import com.veltavio.common.event.ReviewCountEvent;
import com.veltavio.common.model.moment.Moment;
import com.veltavio.common.route.MomentRouter;
import com.veltavio.zenraren.comment.adapter.MomentViewBinder;
import com.veltavio.zenraren.comment.contract.MomentListContract;
import com.veltavio.zenraren.comment.presenter.AccountMomentPresenter;
import com.veltavio.zenraren.comment.event.MomentUpdate;
import com.veltavio.zenraren.comment.helper.MomentItemBinder;

import me.drakeet.multitype.BaseMultiTypeAdapter;

import widget.ScrollableHelper;

/**
 * 动态home页
 */
@Route(path = "/comment/MomentHomeFragment")
public class MomentHomeFragment extends BaseLoadListFragment<AccountMomentPresenter> implements MomentListContract.MomentListView, ScrollableHelper.ScrollableContainer {

    /**
     * Filled by ARouter.inject in onCreate; null until then.
     */
    @Autowired(name = "accountId")
    public String accountId;

    @Override
    protected int getLayoutResId() {
        return R.layout.moment_home_activity;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Only loading is used; the user cannot pull to refresh.
        mRefreshLayout.setEnableRefresh(false);
        // Paired with the unregister in onDestroyView, so events stop when the view goes.
        EventBusUtils.register(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new AccountMomentPresenter(this, accountId);
    }

    @Override
    public void onClickReset(View view) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    @Override
    protected void registerItem(BaseMultiTypeAdapter mBaseMultiTypeAdapter) {
        mBaseMultiTypeAdapter.registerType(Moment.class, new MomentViewBinder(getActivity(), accountId));
    }

    public void onEventMainThread(MomentUpdate update) {
        MomentItemBinder.applyMomentUpdate(update, mPresenter, mAdapter);
    }

    /** A like given or taken back on a video moment's details (NamedEvent, as the video feed takes it): its row shows it. */
    public void onEventMainThread(NamedEvent event) {
        // Matches by moment uuid and acts only when the like state differs, so a repeated event is
        // not counted twice: likeNum 5 and not liked, an enabled event makes it 6 and liked, and
        // the same event again changes nothing.
        for (Object item : mPresenter.getList()) {
            if (item instanceof Moment && event.getName().equals(((Moment) item).getMomentUuid()) && ((Moment) item).isLike() != event.isEnabled()) {
                ((Moment) item).setLikeNum(((Moment) item).getLikeNum() + (event.isEnabled() ? 1 : -1));
                ((Moment) item).setHadLike(event.isEnabled());
                // Redraws the whole list for each matching row.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /** A video moment's comments posted or deleted on its details (ReviewCountEvent, as the video feed takes them): its row counts them. */
    public void onEventMainThread(ReviewCountEvent event) {
        for (Object item : mPresenter.getList()) {
            if (item instanceof Moment && event.getMomentUuid().equals(((Moment) item).getMomentUuid())) {
                ((Moment) item).setReviewNum(StringUtils.toInt(event.getReviewNum()));
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onEventMainThread(EventAccountLoginOut out) {
        // Logging in or out reloads the moments.
        mPresenter.refresh();
    }

    public void onEventMainThread(EventAccountLogin event) {
        mPresenter.refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only for the details request code with result code 111; any other result
        // leaves the list as it is.
        if (requestCode == MomentRouter.REQUEST_CODE_DETAILS && resultCode == 111) {
            mPresenter.refresh();
        }
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }
}
