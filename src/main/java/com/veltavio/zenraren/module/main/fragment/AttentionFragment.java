/*
 * Hosts the follow feed: shows a login prompt when no user is logged in, and otherwise embeds the
 * follow list as a child fragment under the tag in TAG. Login and logout events from the event bus
 * swap between prompt and list, hiding the list on logout rather than removing it. Refresh and
 * reload events are passed on to the list's refreshData. Event registration spans onCreateView to
 * onDestroyView, the same span as the view binding, so handlers that touch views run while those
 * views are bound.
 */
package com.veltavio.zenraren.module.main.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.evterix.lib.utils.EventBusUtils;
import cn.evterix.lib.utils.Logger2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veltavio.base.event.EventAccountLogin;
import com.veltavio.base.event.EventAccountLoginOut;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.common.event.EventAttentionReload;
import com.veltavio.common.event.EventAttentionRefresh;
import com.veltavio.common.route.AppRouter;
import com.veltavio.common.route.UserRouter;
import com.veltavio.zenraren.R;

/**
 * 关注
 */
@Route(path = "/app/attentionFragment")
public class AttentionFragment extends Fragment {

    /**
     * Tag under which the list fragment is added to, and later found in, the child fragment
     * manager; every lookup goes through findListFragment with this tag.
     */
    private static final String TAG = "AttentionListFragment";

    /**
     * Set in onCreateView and released in onDestroyView; the bound views below are usable only
     * between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.imgEmpty)
    ImageView mImgEmpty;
    @BindView(R.id.tvEmpty)
    TextView mTvEmpty;
    @BindView(R.id.btnEmpty)
    Button mBtnEmpty;
    @BindView(R.id.llEmpty)
    LinearLayout mLlEmpty;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_attention_fragment, container, false);
        // Binding has to happen before setupEmptyView and the login check, since both touch the
        // bound views.
        unbinder = ButterKnife.bind(this, view);

        /**
         * 设置空布局属性
         */
        setupEmptyView();

        /**
         * 处理用户登录状态
         */
        if (BaseAccountHelper.isUserLogined()) {
            // addListFragment does nothing if a fragment with TAG already exists, such as one the
            // child fragment manager restored.
            addListFragment();
        } else {
            showEmptyView();
        }

        // Paired with the unregister in onDestroyView; the handlers below read and change the
        // bound views.
        EventBusUtils.register(this);

        return view;
    }

    private void showEmptyView() {
        mLlEmpty.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        mLlEmpty.setVisibility(View.GONE);
    }

    /**
     * Fills the empty layout with the not-logged-in image, message and a visible login button;
     * whether the whole layout shows is set separately by showEmptyView and hideEmptyView.
     */
    private void setupEmptyView() {
        mImgEmpty.setImageResource(R.drawable.home_attention_no_login_ic);
        mTvEmpty.setText("你还没有登录,请先登录");
        mBtnEmpty.setText("去登录");
        mBtnEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
        // Unregistering comes before unbinding, so no event handler runs against view fields
        // already cleared to null.
        unbinder.unbind();
    }

    /**
     * 添加列表
     */
    private void addListFragment() {
        Fragment listFrag = findListFragment();
        if (null == listFrag) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.frameContainer, (Fragment) AppRouter.getAttentionListFragment(), TAG);
            // commitAllowingStateLoss lets the add go through even after the host's state has been
            // saved, at the cost of the add being dropped if that saved state is later restored.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 隐藏列表
     */
    private void hideListFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment listFrag = findListFragment();
        if (null != listFrag && null != transaction) {
            // The list is hidden, not removed, so showListFragment can show the same instance,
            // with its loaded items, after the next login.
            transaction.hide(listFrag);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 显示列表
     */
    private void showListFragment() {
        Fragment listFrag = findListFragment();
        if (null == listFrag) {
            addListFragment();
        } else {
            // Only a hidden list needs a show transaction; an already visible one is left alone.
            if (null != listFrag && listFrag.isHidden()) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.show(listFrag);
                transaction.commitAllowingStateLoss();
            }
        }

    }

    /**
     * 用户登录退出事件
     */
    public void onEventMainThread(EventAccountLoginOut event) {
        // Prompt first, then hide the list; if no list was ever added, hideListFragment finds
        // nothing and commits nothing.
        showEmptyView();
        hideListFragment();
    }

    /**
     * 用户登录事件
     */
    public void onEventMainThread(EventAccountLogin event) {
        // If this fragment started logged out, no list exists yet and showListFragment adds one;
        // after a logout it re-shows the hidden instance.
        hideEmptyView();
        showListFragment();
    }

    /**
     * 取出列表
     */
    private Fragment findListFragment() {
        return getChildFragmentManager().findFragmentByTag(TAG);
    }

    @OnClick(R.id.btnEmpty)
    public void onViewClicked() {
        // Opens the login flow; once an EventAccountLogin is posted, the handler above swaps the
        // prompt for the list.
        UserRouter.loginWithTicketCheck(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.log("onResume");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes are only logged here; the list is driven by login state and events,
        // not by page visibility.
        Logger2.log("isVisibleToUser=" + isVisibleToUser);
    }

    public void onEventMainThread(EventAttentionRefresh event) {
        // Refresh and reload events are handled the same way.
        refreshListFragment();
    }

    public void onEventMainThread(EventAttentionReload event) {
        refreshListFragment();
    }



    // 刷新列表
    private void refreshListFragment() {
        Fragment fragment = findListFragment();
        // With no list added yet the event is dropped; a list hidden after logout is still found
        // by tag and still refreshed.
        if (null != fragment && fragment instanceof AttentionListFragment) {
            ((AttentionListFragment) fragment).refreshData();
        }
    }
}
