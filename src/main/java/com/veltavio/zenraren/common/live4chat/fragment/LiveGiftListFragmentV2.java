/*
 * Shows the gift list as horizontally swiped pages of grids, with an icon page indicator below.
 * setLiveGiftList splits the gifts into pages of ten, and GiftPagerAdapter builds each page lazily
 * as a five-column RecyclerView, keeping it cached by position. Gifts may arrive before or after
 * the view exists, so both setLiveGiftList and initData call setupPager, whichever first finds
 * both the pages and the view pager ready. The progress bar stays visible until gifts are known.
 * The fragment arguments carry the target uuid and gift type, and a balance label opens the bean
 * page when clicked.
 */
package com.veltavio.zenraren.common.live4chat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evterix.lib.okhttp.utils.Loger;

import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.IconPagerAdapter;
import com.veltavio.zenraren.common.R;
import com.veltavio.zenraren.common.bean.live.LiveGiftInfo;
import com.veltavio.zenraren.common.bean.live.LiveGiftListInfo;
import com.veltavio.zenraren.common.fragment.BaseFragment;
import com.veltavio.zenraren.common.helper.ScreenHelper;
import com.veltavio.zenraren.common.live4chat.adapter.LiveGiftListAdapterV2;
import com.veltavio.zenraren.common.live4chat.callback.LiveGiftActionListener;
import com.veltavio.zenraren.common.live4chat.callback.LiveGiftPresenter;
import com.veltavio.zenraren.common.router.AppRouter;
import com.veltavio.zenraren.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间礼物列表
 */
@Instrumented
public class LiveGiftListFragmentV2 extends BaseFragment implements View.OnClickListener {

    private IconPageIndicator indicator;
    private ViewPager viewPager;
    private ProgressBar progressBar;
    private int pageSize;
    private List<ArrayList<LiveGiftInfo>> pages;
    private List<LiveGiftInfo> gifts;
    /**
     * Set by newInstance and again by onAttach, and used as the context for the page RecyclerViews
     * and their grid layout managers.
     */
    private Context appContext;
    private String targetUuid;
    private LiveGiftActionListener listener;
    private TextView listText;
    private LinearLayout listLayout;
    private TextView tqBeanView;
    LiveGiftPresenter presenter;
    private boolean isInitialized = false;
    private int giftType;

    /**
     * The uuid and gift type go into the arguments and are read back in initData; the context is
     * only held in a field.
     */
    public static LiveGiftListFragmentV2 newInstance(Context context, String targetUuid, int giftType){
        Loger.i("LiveGiftListFragmentV2","newInstance: ");
        Bundle args = new Bundle();
        LiveGiftListFragmentV2 fragment = new LiveGiftListFragmentV2();
        fragment.setContext(context);
        args.putString("EXTRA_UUID", targetUuid);
        args.putInt("mGiftType",giftType);
        fragment.setArguments(args);
        return fragment;
    }

    public void setContext(Context context) {
        appContext = context;
    }

    private void initViews(View v){
        Loger.i("LiveGiftListFragmentV2","initViews: ");
        indicator = (IconPageIndicator) v.findViewById(R.id.indicator);
        indicator.setOnClickListener(this);
        viewPager = (ViewPager) v.findViewById(R.id.pager);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        listText = (TextView) v.findViewById(R.id.tv_live_gift_list_text);
        listLayout = (LinearLayout) v.findViewById(R.id.ll_live_gift_list);
        tqBeanView = (TextView) v.findViewById(R.id.live_gift_tqbean_tv);
        tqBeanView.setOnClickListener(this);
    }

    private void initData(){
        Loger.i("LiveGiftListFragmentV2","initDatas: ");
        this.pageSize = ScreenHelper.getInstance().getPageSize();
        adjustPagerHeight();
        // Covers the case where setLiveGiftList ran before the view existed and found no view
        // pager to fill.
        if (pages != null) {
            setupPager();
        }
        // Visible while no gift list has been accepted yet.
        progressBar.setVisibility(gifts == null ? View.VISIBLE : View.INVISIBLE);
        Bundle args = getArguments();
        // Without arguments, targetUuid stays null and giftType stays 0.
        if (args != null) {
            targetUuid = args.getString("EXTRA_UUID");
            giftType = args.getInt("mGiftType");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.appContext = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_gift_list;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        initViews(rootView);
        initData();
    }

    @Override
    protected void onRetry(View v) { }

    public void setListener(LiveGiftActionListener listener) {
        this.listener = listener;
    }



    /**
     * Fixes the pager at two rows of 90 dp converted by DensityUtils.dip2px; if that returns 180
     * for 90 dp, the height becomes 360. The pager and its parent are then asked to lay out again
     * so the new height takes effect.
     */
    private void adjustPagerHeight() {
        // 两行礼物高度
        viewPager.getLayoutParams().height = Math.round(DensityUtils.dip2px(getContext(), 90.0F) * 2);
        viewPager.requestLayout();
        ViewGroup parent = (ViewGroup) viewPager.getParent();
        if (parent != null) {
            parent.requestLayout();
        }
    }

    /**
     * Each call builds a new adapter, discarding its page cache; the offscreen limit keeps up to
     * two pages on each side attached.
     */
    private void setupPager() {
        viewPager.setAdapter(new GiftPagerAdapter());
        viewPager.setOffscreenPageLimit(2);
        indicator.setViewPager(viewPager);
    }

    /**
     * Five columns with pages of ten gives two rows, matching the height set in adjustPagerHeight.
     */
    private RecyclerView createGridPage(int position, ArrayList<LiveGiftInfo> gifts){
        RecyclerView page = new RecyclerView(appContext);
        page.setLayoutManager(new GridLayoutManager(appContext,5));
        LiveGiftListAdapterV2 adapter = new LiveGiftListAdapterV2(getContext(), gifts);
        // The listener is captured when the page is created, so setListener called later does not
        // reach pages that already exist.
        adapter.setListener(listener);
        page.setAdapter(adapter);
        return page;
    }

    public void setLiveGiftList(List<LiveGiftInfo> liveGiftInfos, LiveGiftListInfo liveGiftListInfo, boolean isFree) {
        Loger.i("LiveGiftListFragmentV2","setLiveGiftList: list is null:" + (liveGiftInfos == null));
        // Null or empty lists are ignored, which keeps any earlier gifts and leaves the progress
        // bar as it was.
        if (liveGiftInfos != null && !liveGiftInfos.isEmpty()) {
            this.gifts = liveGiftInfos;
            this.pages = splitIntoPages(this.gifts);
            // viewPager is null until initViews runs; in that case initData builds the pager from
            // the stored pages.
            if (viewPager != null) {
                setupPager();
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A new page starts at every index that is a multiple of ten, and the previous page is stored
     * at that point. For example, 23 gifts start pages at 0, 10 and 20, and the last gift stores
     * the final page, giving sizes 10, 10 and 3. An empty or null list gives no pages.
     */
    private ArrayList<ArrayList<LiveGiftInfo>> splitIntoPages(List<LiveGiftInfo> gifts) {
        ArrayList<ArrayList<LiveGiftInfo>> pages = new ArrayList<ArrayList<LiveGiftInfo>>();
        if (gifts != null) {
            int size = gifts.size();
            int i = 0;
            ArrayList<LiveGiftInfo> page = null;
            for (LiveGiftInfo giftInfo : gifts) {
                if (i % 10 == 0) {
                    if (page != null) {
                        pages.add(page);
                    }
                    page = new ArrayList<LiveGiftInfo>();
                }
                page.add(giftInfo);
                if (i == size - 1) {
                    pages.add(page);
                }
                i++;
            }
        }
        return pages;
    }

    public void refresh(){

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does nothing before the view exists, and the value is not kept for later; an empty or null
     * value shows 0.
     */
    public void setTqBean(String tqBean) {
        if (tqBeanView != null) {
            if (!StringUtils.isEmpty(tqBean)) {
                tqBeanView.setText("趣豆 " + tqBean + " ");
            } else {
                tqBeanView.setText("趣豆 0 ");
            }
        }
    }

    public void onBalanceChanged(String balance) {
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        // Forwards the click to VdsAgent before handling it.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.live_gift_tqbean_tv) {
            AppRouter.openTqBeanPage();
        }
    }

    public void setPresenter(LiveGiftPresenter presenter) {
        this.presenter = presenter;
    }

    private class GiftPagerAdapter extends PagerAdapter implements IconPagerAdapter {
        /**
         * Keeps each page's RecyclerView after destroyItem, so swiping back reuses it instead of
         * building it again.
         */
        private SparseArray<RecyclerView> viewCache = new SparseArray<RecyclerView>();
        @Override
        public int getIconResId(int index) {
            return R.drawable.common_ic_page_indicator;
        }

        @Override
        public int getCount() {
            // Needs pages to be non-null; setupPager is only reached once pages have been set.
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView page = viewCache.get(position);
            if (page == null) {
                page = createGridPage(position, pages.get(position));
                viewCache.put(position, page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view but leaves it in viewCache for reuse.
            container.removeView(viewCache.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

    }

}
