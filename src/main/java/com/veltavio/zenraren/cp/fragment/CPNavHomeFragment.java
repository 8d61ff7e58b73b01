/*
 * Runs a four-slot card-drawing page: the presenter's home list is split into real open cards,
 * placed at their positions "1" to "4", and non-real cards, which fill the empty slots once at
 * least two real cards are open. Tapping an empty slot takes an unopened card from the presenter,
 * shows it and reports its slot; onPositionReported or onReportPositionFailed then settles that
 * card, and pendingCard blocks other taps meanwhile. The refresh button asks for a new hand while
 * the remaining count is above zero. Login and logout bus events reset the page and reload, and a
 * warning view turns pull-to-refresh off until it is dismissed.
 */
package com.veltavio.zenraren.cp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.EventBusUtils;
import cn.evterix.lib.utils.StringUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.veltavio.base.event.EventAccountLogin;
import com.veltavio.base.event.EventAccountLoginOut;
import com.veltavio.base.mvp.fragment.BaseFragment;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.ui.ToastHelper;
import com.veltavio.zenraren.cp.R;
import com.veltavio.zenraren.cp.bean.CPHomeItemBean;
import com.veltavio.zenraren.cp.bean.CPHomeListBean;
import com.veltavio.zenraren.cp.contract.HomeContract;
import com.veltavio.zenraren.cp.presenter.CPHomePresenter;
import com.veltavio.zenraren.cp.widget.CPNavHomeWarnView;
import com.veltavio.zenraren.cp.widget.CPUserCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * CP抽牌页面
 */
@Route(path = "/cp/CPNavHomeFragment")
public class CPNavHomeFragment extends BaseFragment implements View.OnClickListener, HomeContract.HomeView, CPUserCardView.OnCardOpenListener {

    private RefreshLayout refreshLayout;
    private TextView refreshButton;
    private TextView leftCountView;
    private CPNavHomeWarnView warnView;
    private CPUserCardView cardView1, cardView2, cardView3, cardView4;

    /**
     * How many real cards must be open before placeholder cards fill the empty slots.
     */
    private final int requiredOpenCount = 2;
    /**
     * openItems holds real cards that are open; unrealItems holds non-real cards used as
     * placeholders.
     */
    private List<CPHomeItemBean> openItems, unrealItems;
    /**
     * Card waiting for its position report; while it is set, onCardOpen ignores every tap.
     */
    private CPUserCardView pendingCard;

    private CPHomePresenter presenter;
    /**
     * Card drawn for pendingCard, marked open once the report succeeds.
     */
    private CPHomeItemBean selectedItem;

    @Override
    protected int getLayoutResId() {
        return R.layout.cp_nav_home_fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before the first load because refreshData may already touch
        // refreshLayout and warnView.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);

        // 注册事件
        EventBusUtils.register(this);

        // 注册视图
        initViews();

        // 加载列表
        loadInitialData();

        return contentView;
    }

    private void initViews() {
        // 刷新
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        // 卡片
        cardView1 = (CPUserCardView) findViewById(R.id.cardView1);
        // These strings match item positions in classifyCards and are the slot values sent by
        // submitPosition.
        cardView1.setPosition("1");
        cardView1.setOnCPUserCardOpenListener(this);
        cardView2 = (CPUserCardView) findViewById(R.id.cardView2);
        cardView2.setPosition("2");
        cardView2.setOnCPUserCardOpenListener(this);
        cardView3 = (CPUserCardView) findViewById(R.id.cardView3);
        cardView3.setPosition("3");
        cardView3.setOnCPUserCardOpenListener(this);
        cardView4 = (CPUserCardView) findViewById(R.id.cardView4);
        cardView4.setPosition("4");
        cardView4.setOnCPUserCardOpenListener(this);
        // 按钮
        refreshButton = (TextView) findViewById(R.id.btnRefresh);
        refreshButton.setOnClickListener(this);
        // 剩余次数
        leftCountView = (TextView) findViewById(R.id.tvLeftCount);
        // Stays invisible until a list arrives in updateLeftCount.
        leftCountView.setVisibility(View.INVISIBLE);
        // 告警
        warnView = (CPNavHomeWarnView) findViewById(R.id.warnView);
        warnView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Undoes the refresh lock set by showLoginWarn and showGameInfoWarn.
                refreshLayout.setEnableRefresh(true);
            }
        });
    }

    private void loadInitialData() {
        // Both lists are created before the first load; classifyCards and onPositionReported assume they
        // are not null.
        openItems = new ArrayList<>();
        unrealItems = new ArrayList<>();
        // 初始数据
        refreshData();
    }

    @Override
    protected void initPresenter(@Nullable Bundle savedInstanceState) {
        presenter = new CPHomePresenter();
        presenter.attachView(this);
    }

    @Override
    public void onClickReset(View view) {
        refreshData();
    }

    private void refreshData() {
        // When logged out the warning is shown, yet the list is still requested.
        if (!UserAccountInfo.isUserLogined()) {
            showLoginWarn();
        }
        presenter.loadHomeList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRefresh) {

            if (!UserAccountInfo.isUserLogined()) {
                showLoginWarn();
                return;
            }

            // No list loaded yet, so the first tap only loads it instead of drawing new cards.
            CPHomeListBean listBean = presenter.getHomeList();
            if (listBean == null) {
                refreshData();
            } else {
                // A remaining count of zero or less shows a toast and sends no request.
                if (listBean.getRemainNum() <= 0) {
                    ToastUtils.showShort("今日换牌次数已用完");
                } else {
                    presenter.loadUserHomeList();
                }
            }

        }
    }


    private void applyCards(List<CPHomeItemBean> data) {

        // 数据置空
        cardView1.setData(null);
        cardView2.setData(null);
        cardView3.setData(null);
        cardView4.setData(null);

        // 重建数据
        classifyCards(data);
        fillEmptyCards(true);

        // 隐藏未开启的卡片
        closeCard(cardView1);
        closeCard(cardView2);
        closeCard(cardView3);
        closeCard(cardView4);
    }

    // 数据拆分
    private void classifyCards(List<CPHomeItemBean> data) {
        // Cleared on each load so repeated loads do not stack items.
        openItems.clear();
        unrealItems.clear();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                CPHomeItemBean itemBean = data.get(i);
                // A real card that is not open goes into neither list and gets no slot; an open
                // real card whose position is not "1" to "4" still counts in openItems but gets no
                // slot.
                if (itemBean.isReal()) {
                    if (itemBean.isOpen()) {
                        if (TextUtils.equals(itemBean.getPosition(), "1")) {
                            cardView1.setData(itemBean);
                        } else if (TextUtils.equals(itemBean.getPosition(), "2")) {
                            cardView2.setData(itemBean);
                        } else if (TextUtils.equals(itemBean.getPosition(), "3")) {
                            cardView3.setData(itemBean);
                        } else if (TextUtils.equals(itemBean.getPosition(), "4")) {
                            cardView4.setData(itemBean);
                        }
                        openItems.add(itemBean);
                    }
                } else {
                    unrealItems.add(itemBean);
                }
            }
        }
    }

    private void fillEmptyCards(boolean firstLoad) {
        // Example: real open cards at "1" and "3", placeholders at "4" and "2" sort to 2, 4; the
        // first fills slot 2 (the first empty one), the second fills slot 4. Placeholders beyond
        // the free slots are marked but not shown, and with fewer than two open cards nothing is
        // filled.
        if (!unrealItems.isEmpty() && openItems.size() >= requiredOpenCount) {

            Collections.sort(unrealItems, new Comparator<CPHomeItemBean>() {
                @Override
                public int compare(CPHomeItemBean o1, CPHomeItemBean o2) {
                    int p1 = StringUtils.toInt(o1.getPosition());
                    int p2 = StringUtils.toInt(o2.getPosition());
                    return p1 - p2;
                }
            });

            for (int i = 0; i < unrealItems.size(); i++) {
                CPHomeItemBean itemBean = unrealItems.get(i);
                // true on a full load shows placeholders as open; false after a report leaves them
                // unopened for reloadCard to reveal.
                itemBean.setIsOpen(firstLoad);
                // 填充空位
                if (cardView1.getCpHomeItemBean() == null) {
                    cardView1.setData(itemBean);
                } else if (cardView2.getCpHomeItemBean() == null) {
                    cardView2.setData(itemBean);
                } else if (cardView3.getCpHomeItemBean() == null) {
                    cardView3.setData(itemBean);
                } else if (cardView4.getCpHomeItemBean() == null) {
                    cardView4.setData(itemBean);
                }
            }
        }
    }

    private void updateLeftCount(CPHomeListBean listBean) {
        if (listBean != null) {
            leftCountView.setVisibility(View.VISIBLE);
            if (listBean.getRemainNum() > 0) {
                String leftString = getString(R.string.cp_nav_left_count);
                // The colored span assumes the text begins where "%d" was, so the template must
                // hold "%d" with nothing before it that changes length when formatted. Example:
                // template "Left %d", count 12 gives indexStart 5 and indexEnd 7, coloring "12".
                int indexStart = leftString.indexOf("%d");
                int indexEnd = indexStart + String.valueOf(listBean.getRemainNum()).length();
                SpannableString string = new SpannableString(String.format(leftString, listBean.getRemainNum()));
                string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c3)), indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                leftCountView.setText(string);
                // The button is enabled only while the count is above zero.
                refreshButton.setEnabled(true);
            } else {
                refreshButton.setEnabled(false);
                leftCountView.setText(R.string.cp_nav_max_count);
            }
        }
    }


    @Override
    public void showHomeList(CPHomeListBean cpHomeListBean) {
        // The refresh indicator is finished on every result, even a null list.
        refreshLayout.finishRefresh(true);
        if (cpHomeListBean != null) {
            updateLeftCount(cpHomeListBean);

            applyCards(cpHomeListBean.getCardList());
        }
    }

    @Override
    public void onHomeListFailed() {
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void appendHomeList(CPHomeListBean cpHomeListBean) {
        // Works like showHomeList without touching the refresh indicator; the four cards are
        // rebuilt in full, not added to.
        if (cpHomeListBean != null) {
            updateLeftCount(cpHomeListBean);

            applyCards(cpHomeListBean.getCardList());
        }
    }

    @Override
    public void showError(IResponseInfo info) {
        // This one status brings up the profile warning; any other error is shown as a toast.
        if ("not_set_up_game_info".equalsIgnoreCase(info.getResponseStatus())) {
            showGameInfoWarn();
        } else {
            ToastHelper.showShortResponseError(info);
        }
    }

    @Override
    public void onPositionReported() {
        if (selectedItem != null) {
            selectedItem.setIsOpen(true);
        }
        // Counted even when no card was selected, so it still counts toward requiredOpenCount.
        openItems.add(selectedItem);
        if (pendingCard != null) {
            // Ends the open animation, then clears pendingCard so taps are accepted again.
            pendingCard.finishOpenCard(true);
            pendingCard = null;
        }
        // 判断占位符是否需要填充
        if (openItems.size() >= requiredOpenCount) {
            fillEmptyCards(false);
            reloadCard(cardView1);
            reloadCard(cardView2);
            reloadCard(cardView3);
            reloadCard(cardView4);
        }
    }

    private void reloadCard(CPUserCardView cardView) {
        if (cardView.getCpHomeItemBean() == null || !cardView.getCpHomeItemBean().isOpen()) {
            cardView.reveal();
        }
    }

    private void closeCard(CPUserCardView cardView) {
        // A showing mask keeps the card visible, which is how the logout masks survive applyCards.
        if ((cardView.getCpHomeItemBean() == null || !cardView.getCpHomeItemBean().isOpen()) && !cardView.isMaskVisible()) {
            cardView.hide();
        }
    }

    @Override
    public void onReportPositionFailed() {
        if (pendingCard != null) {
            pendingCard.finishOpenCard(false);
            // On failure the slot is emptied and unlocked; selectedItem is left as it was.
            pendingCard.setData(null);
            pendingCard = null;
        }
    }

    @Override
    public void onCardOpen(CPUserCardView cardView) {
        if (!UserAccountInfo.isUserLogined()) {
            showLoginWarn();
        } else {
            if (pendingCard == null) {
                if (cardView.getCpHomeItemBean() == null) {
                    // 空卡
                    selectedItem = presenter.getUnopenedCard();
                    if (selectedItem != null) {
                        pendingCard = cardView;
                        pendingCard.setData(selectedItem);
                        pendingCard.open();

                        // 上传接口
                        presenter.submitPosition(selectedItem.getAccountUuid(), pendingCard.getPosition());
                    }
                } else if (!cardView.getCpHomeItemBean().isOpen()) {
                    // An unopened placeholder is only revealed on screen; nothing is reported.
                    reloadCard(cardView);
                } else {
                    // An open real card opens that user's personal home on tab 1; open
                    // placeholders do nothing.
                    if (cardView.getCpHomeItemBean().isReal()) {
                        UserRouter.openPersonalHomeTabAt(cardView.getCpHomeItemBean().getAccountUuid(), 1);
                    }
                }
            }
        }
    }


    // 显示登录提示
    private void showLoginWarn() {
        // Refresh stays off until the warning is dismissed and its listener turns it back on.
        refreshLayout.setEnableRefresh(false);
        warnView.showIdentityWarn();
    }

    // 显示游戏信息提示
    private void showGameInfoWarn() {
        refreshLayout.setEnableRefresh(false);
        warnView.showProfileWarn();
    }

    private void hideWarnView() {
        warnView.dismiss();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (presenter != null) {
            presenter.attachView(null);
        }
    }


    public void onEventMainThread(EventAccountLogin event) {
        // Dismissing the warning also turns refresh back on through the dismiss listener before
        // the reload.
        hideWarnView();
        refreshData();
    }

    public void onEventMainThread(EventAccountLoginOut event) {
        showLoginWarn();
        // Logout empties all four slots, masks them and clears both lists before reloading.
        cardView1.setData(null);
        cardView2.setData(null);
        cardView3.setData(null);
        cardView4.setData(null);

        cardView1.showMask();
        cardView2.showMask();
        cardView3.showMask();
        cardView4.showMask();
        openItems.clear();
        unrealItems.clear();
        refreshData();
    }

}
