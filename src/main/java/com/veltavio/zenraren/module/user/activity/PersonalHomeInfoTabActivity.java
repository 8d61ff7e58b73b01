/*
 * Builds an account page from a scrolling head and a two-tab pager. PersonalHomeModel loads the
 * account's info and follow counts; the info comes back through showHead. The head view and tool
 * bar are each given the account id and the model. The pager's fragments come from ARouter and
 * also serve as the HeaderViewPager's scrollable containers, which switch when the tab changes.
 * The scroll offset goes to both head views. Loading runs on create and again on every restart.
 */
package com.veltavio.zenraren.module.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.base.mvp.activity.BaseBlankActivity;
import com.veltavio.common.route.CommentRoutes;
import com.veltavio.common.route.CpRoutes;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.module.user.View.PersonalHomePageHeadView;
import com.veltavio.zenraren.module.user.View.PersonalHomePageToolBarHeadView;
import com.veltavio.zenraren.module.user.model.PersonalHomeHead;
import com.veltavio.zenraren.module.user.presenter.PersonalHomeHeadCallback;
import com.veltavio.zenraren.module.user.presenter.PersonalHomeModel;

import java.util.ArrayList;
import java.util.List;

import widget.HeaderViewPager;
import widget.ScrollableHelper;

/**
 * An account's home page (route /user/PersonalHomeInfoTabActivity, extras accountId and tab_index): the
 * head with the account's info and counts, the tool bar that fades in as the head scrolls away, and two
 * tabs, the account's moments (0) and its CP games (1).
 */
public class PersonalHomeInfoTabActivity extends BaseBlankActivity implements PersonalHomeHeadCallback {

    /**
     * Titles by page index; they must match pages in order and count.
     */
    private static final String[] TITLES = {"动态", "游戏"};

    private PersonalHomePageHeadView headView;
    private PersonalHomePageToolBarHeadView toolBarView;
    private HeaderViewPager scrollLayout;
    private PersonalHomeModel model;
    /**
     * Fragments created once in onCreate and returned by the adapter by position. Each is cast to
     * ScrollableHelper.ScrollableContainer, so each route's fragment must implement it.
     */
    private final List<Fragment> pages = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_personal_home_tab);
        String accountId = getIntent().getStringExtra("accountId");
        int tabIndex = getIntent().getIntExtra("tab_index", 0);

        headView = (PersonalHomePageHeadView) findViewById(R.id.personalHomeHead);
        toolBarView = (PersonalHomePageToolBarHeadView) findViewById(R.id.personalHomeToolBar);
        scrollLayout = (HeaderViewPager) findViewById(R.id.headScrollableLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        model = new PersonalHomeModel(this, accountId);
        headView.setUserIdAndPresenter(accountId, model);
        toolBarView.bind(accountId, model);

        // The two routes take the same account id under different extra keys: accountId here, and
        // account_uuid for the game list.
        pages.add((Fragment) ARouter.getInstance().build(CommentRoutes.momentHomeFragment)
                .withString("accountId", accountId).navigation());
        pages.add((Fragment) ARouter.getInstance().build(CpRoutes.gameListFragment)
                .withString("account_uuid", accountId).navigation());
        // getItem returns the prebuilt fragments rather than creating new ones per call.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Gives the header layout the fragment of the newly visible tab as its scrollable
                // container.
                scrollLayout.setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) pages.get(position));
            }
        });
        // An out-of-range tab_index falls back to 0; for example, 1 opens the games tab, while 5
        // or -1 opens moments.
        int current = tabIndex >= 0 && tabIndex < pages.size() ? tabIndex : 0;
        viewPager.setCurrentItem(current);
        // Set directly because for tab 0 setCurrentItem causes no page change, so onPageSelected
        // would not fire and the container would stay unset.
        scrollLayout.setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) pages.get(current));
        scrollLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Both views get the same offset, so the head and the tool bar change together as
                // the page scrolls.
                headView.setScrollY(currentY);
                toolBarView.setScrollY(currentY);
            }
        });

        // Runs only after headView and toolBarView are bound to the model, so the results have
        // views to fill.
        model.loadBaseInfo();
        model.loadFanNum();
    }

    /** Back from a screen that may have changed the account (the menu's 资料编辑, the follow lists): its info and counts again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        model.loadBaseInfo();
        model.loadFanNum();
    }

    @Override
    public void showHead(PersonalHomeHead head) {
        headView.setData(head);
        toolBarView.refreshHead();
    }
}
