/*
 * Header of the live home list, holding a horizontal banner pager with a dot indicator, a vertical
 * rank board pager, a host label and a title. The constructor inflates the layout, creates empty
 * lists and adapters, binds the views and hides both pagers until data arrives. setAdView and
 * setRankView copy the given list into the view's own list, rebind the adapter, jump to a position
 * far from zero, update visibility and start auto-scrolling. Banner page changes move the
 * indicator.
 */
package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evterix.library.widget.AutoLoopVerticalViewPager;
import cn.evterix.library.widget.AutoLoopViewPager;

import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.AnalyticsHelper;
import com.veltavio.zenraren.common.utils.ActionRouter;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.common.widget.ViewPagerIndicator;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.activity.StartLiveActivity;
import com.veltavio.zenraren.live.adapter.ImageRepeatPagerAdapter;
import com.veltavio.zenraren.live.adapter.LiveRepeatPagerAdapter;
import com.veltavio.zenraren.live.model.BannerInfo;
import com.veltavio.zenraren.live.model.LiveRankBoardInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveHomeHeaderView extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPagerIndicator indicator;
    private RelativeLayout adContainer;
    private TextView hostLabel;
    private AutoLoopVerticalViewPager rankPager;
    private LiveRepeatPagerAdapter rankPagerAdapter;
    private ImageRepeatPagerAdapter adPagerAdapter;
    private AutoLoopViewPager adPager;
    private List<LiveRankBoardInfo> rankBoards;
    private List<BannerInfo> banners;
    private boolean isHost = false;
    private TextView liveTitleView;

    public LiveHomeHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveHomeHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaching to this LinearLayout makes the layout's children its own children, which
        // bindViews relies on when it calls findViewById.
        LayoutInflater.from(context).inflate(R.layout.layout_live_home_header_view, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setFocusable(false);
        initLists(context);
        bindViews();
    }

    private void initLists(Context context) {
        this.banners = new ArrayList<>();
        this.rankBoards = new ArrayList<>();
        this.adPagerAdapter = new ImageRepeatPagerAdapter(context);
        this.rankPagerAdapter = new LiveRepeatPagerAdapter(context);
    }

    private void bindViews() {
        this.hostLabel = (TextView) findViewById(R.id.tvHostLabel);
        // Hosts go straight to starting a live session; other users are routed to the host label
        // URL, and an empty URL shows a toast instead.
        this.hostLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(isHost){
                    StartLiveActivity.requestStartLive(getContext(), true);
                }else{
                    String url = AnalyticsHelper.getHostLabelUrl();
                    if(StringUtils.isEmpty(url)){
                        ToastUtils2.show("数据异常，请重新刷新");
                    }else{
                        ActionRouter.route(url);
                    }
                }
            }
        });
        this.adContainer = (RelativeLayout) this.findViewById(R.id.rlAdView);
        this.adPager = (AutoLoopViewPager) this.findViewById(R.id.vpAdView);
        this.adPager.addOnPageChangeListener(this);
        this.indicator = (ViewPagerIndicator) this.findViewById(R.id.vIndicator);
        this.rankPager = (AutoLoopVerticalViewPager) findViewById(R.id.vpRankView);
        // The rank pager keeps scrolling while touched; both pagers advance every 5000 ms.
        this.rankPager.setStopScrollWhenTouch(false);
        this.liveTitleView = (TextView) findViewById(R.id.tvLiveTitle);
        this.rankPager.setInterval(5000L);
        this.adPager.setInterval(5000L);
        
        // The lists are still empty here, so both pagers start hidden until their setters run.
        setIsHost(AccountHelper.getInstance().isHost());
        updateAdVisibility();
        updateRankVisibility();
    }

    public void setIsHost(boolean isHost) {
        this.isHost = isHost;
        this.hostLabel.setBackgroundResource(this.isHost ? R.drawable.ic_start_live : R.drawable.ic_being_host);
    }

    /**
     * A null list counts as empty. For 3 boards the pager selects item 3000, a multiple of the
     * list size, leaving many pages on either side of the start.
     */
    public void setRankView(List<LiveRankBoardInfo> rbs) {
        this.rankBoards.clear();
        if(rbs!=null){
            this.rankBoards.addAll(rbs);
        }
        this.rankPagerAdapter.setRankList(this.rankBoards);
        this.rankPagerAdapter.notifyDataSetChanged();
        // The adapter is set again after the notify so the pager rebuilds its pages from the new
        // list.
        this.rankPager.setAdapter(this.rankPagerAdapter);
        if(!this.rankBoards.isEmpty()) {
            rankPager.setCurrentItem(this.rankBoards.size() * 1000);
        }
        updateRankVisibility();
        this.rankPager.startAutoScroll();
    }

    public void setAdView(List<BannerInfo> bnss) {
        this.banners.clear();
        if(bnss!=null){
            this.banners.addAll(bnss);
        }
        this.adPagerAdapter.setBanners(this.banners);
        this.adPagerAdapter.notifyDataSetChanged();
        this.adPager.setAdapter(this.adPagerAdapter);
        // With one banner or none the indicator gets length 0; with two or more it gets the banner
        // count.
        if (this.banners.size() <= 1) {
            this.indicator.setLength(0);
        } else {
            this.indicator.setLength(this.banners.size());
        }
        // For 4 banners this selects item 4000, a multiple of the count; an empty list keeps the
        // current item.
        if(!this.banners.isEmpty()){
            this.adPager.setCurrentItem(this.banners.size()*1000);
        }
        updateAdVisibility();
        this.adPager.startAutoScroll();
    }

    private void updateAdVisibility() {
        // The whole ad container, indicator included, is hidden when there are no banners.
        this.adContainer.setVisibility(this.banners.size()>0?VISIBLE:GONE);
    }

    private void updateRankVisibility() {
        this.rankPager.setVisibility(this.rankBoards.size()>0?VISIBLE:GONE);
    }

    public void setTitle(boolean isHot) {
        this.liveTitleView.setText(isHot ? "热门直播" : "主播们正在休息");
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {}

    @Override
    public void onPageSelected(int position) {
        this.indicator.setSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
