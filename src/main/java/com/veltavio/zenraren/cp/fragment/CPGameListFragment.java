/*
 * Shows one account's CP game list, with each row's binder chosen from the row bean's view-type
 * flags, and refreshes it when an EventRefreshGameList bus event arrives. accountUuid, filled by
 * ARouter injection in onCreate, goes to the presenter and to the first row binder. Whether the
 * viewed account is the logged-in one decides two things: the empty layout offers a new-game
 * button only on one's own list, and the first binder's add button shows only on one's own list
 * when the loaded list also allows adding.
 */
package com.veltavio.zenraren.cp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.evterix.lib.utils.EventBusUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.base.mvp.fragment.BaseLoadListFragment;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.event.EventRefreshGameList;
import com.veltavio.common.route.CpRouter;
import com.veltavio.zenraren.cp.R;
import com.veltavio.zenraren.cp.bean.CPGameItemLineBean;
import com.veltavio.zenraren.cp.bean.CPGameListBean;
import com.veltavio.zenraren.cp.contract.GameListContract;
import com.veltavio.zenraren.cp.presenter.CPGameListPresenter;
import com.veltavio.zenraren.cp.viewbinder.CPGameType01ItemBinder;
import com.veltavio.zenraren.cp.viewbinder.CPGameType02ItemBinder;
import com.veltavio.zenraren.cp.viewbinder.CPGameType03ItemBinder;

import me.drakeet.multitype.BaseMultiTypeAdapter;
import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;

import widget.ScrollableHelper;

/**
 * CP游戏列表
 */
@Route(path = "/cp/CPGameListFragmet")
public class CPGameListFragment extends BaseLoadListFragment<CPGameListPresenter> implements GameListContract.GameListCallback, ScrollableHelper.ScrollableContainer {

    /**
     * 所查看用户的账号ID
     */
    @Autowired(name = "account_uuid")
    public String accountUuid;

    /**
     * Kept as a field because onGameListLoaded sets its add-button flag after the list arrives.
     */
    private CPGameType01ItemBinder type01Binder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills accountUuid from the "account_uuid" argument through the generated Autowired
        // class.
        ARouter.getInstance().inject(this);

        // Lets onEventMainThread receive refresh events; onDestroy unregisters.
        EventBusUtils.register(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Pull-to-refresh and load-more are both off, so the list is neither pulled to refresh nor
        // paged from here.
        mRefreshLayout.setEnableRefresh(false);
        mAdapter.setLoadMoreEnabled(false);
        // 设置空布局
        initEmptyView(R.string.cp_game_empty_text_for_other, R.drawable.cp_nav_home_item_stripe_ic);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CPGameListPresenter(this);
        mPresenter.setAccountUuid(accountUuid);
        mPresenter.setListener(this);
    }

    @Override
    public void showEmptyLayout() {
        // The content layout stays shown, and the empty state is drawn by the adapter's own empty
        // view inside the list.
        showContentLayout();
        if (mAdapter == null) {
            return;
        }
        // 设置空布局
        if (!TextUtils.equals(UserAccountInfo.getInstance().getAccountId(), accountUuid)) {
            mAdapter.refreshEmptyView();
        }else{
            mAdapter.setEmptyViewWithButton(R.string.cp_game_empty_text_for_mine, R.drawable.cp_nav_home_item_stripe_ic, R.string.cp_game_empty_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CpRouter.openNewGameEdit();
                }
            });
        }
    }

    @Override
    protected void registerItem(BaseMultiTypeAdapter adapter) {
        type01Binder = new CPGameType01ItemBinder(accountUuid);
        CPGameType02ItemBinder type02Binder = new CPGameType02ItemBinder();
        CPGameType03ItemBinder type03Binder = new CPGameType03ItemBinder();
        adapter.getTypeBuilder(CPGameItemLineBean.class)
                .to(type01Binder, type02Binder, type03Binder)
                .withClassLinker(new ClassLinker<CPGameItemLineBean>() {
                    @NonNull
                    @Override
                    public Class<? extends ItemViewBinder<CPGameItemLineBean, ?>> index(int index, @NonNull CPGameItemLineBean bean) {
                        // Checked in order 01, 02, 03, so a bean flagged as both 01 and 02 gets
                        // the 01 binder, and a bean with none of the flags falls back to the 02
                        // binder.
                        return bean.isViewType01() ? CPGameType01ItemBinder.class : (bean.isViewType02() ? CPGameType02ItemBinder.class : (bean.isViewType03() ? CPGameType03ItemBinder.class : CPGameType02ItemBinder.class));
                    }
                });
    }

    @Override
    public View getScrollableView() {
        // Hands the recycler view to an enclosing ScrollableHelper container so it can follow this
        // list's scrolling.
        return mRecyclerView;
    }

    public void onEventMainThread(EventRefreshGameList event) {
        // Any EventRefreshGameList posted on the bus reloads the whole list through the presenter.
        mPresenter.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onGameListLoaded(CPGameListBean gameListBean) {
        // Example: canAdd true while viewing someone else's account gives false, so the add button
        // stays hidden.
        type01Binder.setShowAddButton(gameListBean.isCanAdd() && TextUtils.equals(UserAccountInfo.getInstance().getAccountId(), accountUuid));
    }
}
