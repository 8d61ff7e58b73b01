/*
 * Shows a host's paged ranking list plus the current user's own entry (the response's mine field),
 * fetched from the URL passed as rankType. The layout is inflated in onFinishInflate; setParams
 * then supplies the host id and URL, and getHostRankList requests page 1. Each non-empty page is
 * appended to rankList, which is the list the adapter renders, and re-arms hasMore so that
 * scrolling near the end fetches the next page. Clicks on the own-entry row open the
 * ranking-position screen or the host's profile.
 */
package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;
import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.live4chat.color.ColorParser;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.adapter.LiveHostRankAdapter;
import com.veltavio.zenraren.live.helper.LiveHelper;
import com.veltavio.zenraren.live.model.LiveHostMonthRank;
import com.veltavio.zenraren.live.model.LiveHostMonthRankInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间主播详情排行
 */

@Instrumented
public class LiveHostRankView extends FrameLayout implements View.OnClickListener {

    /**
     * Sent as host_uuid with every page request and used by openProfile. Profile clicks do nothing
     * while it is empty.
     */
    private String hostUuid;
    private LiveHostRankAdapter adapter;
    /**
     * The same list instance the adapter was built with, so new rows appear by appending to it and
     * notifying the adapter.
     */
    private List<LiveHostMonthRankInfo> rankList;
    /**
     * Gates scroll-triggered loading. It is false at start and while a request is in flight, and
     * true after a non-empty page or a failure.
     */
    private boolean hasMore;

    private RecyclerView recyclerView;
    private RelativeLayout blankLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Used directly as the request URL.
     */
    private String rankType;

    private View contentView;
    private TextView emptyHint;

    /**
     * Number of the last page requested. It is 0 before any request, so the first request asks for
     * page 1.
     */
    private int pageIndex = 0;
    private Runnable positionClickAction;

    public LiveHostRankView(Context context) {
        super(context);
    }


    public LiveHostRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveHostRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Attaches the layout to this view. The findViewById calls in initViews depend on it being
        // added first.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.live_host_rank_view,this,true);

        initViews();
    }

    /**
     * 设置主播UUID和榜单类型
     *
     * @param hostUuid 主播UUID
     * @param rankType 榜单请求地址
     */
    public void setParams(String hostUuid, String rankType) {
        this.hostUuid = hostUuid;
        this.rankType = rankType;
        // adapter and emptyHint exist only after inflation, so an earlier call keeps the values
        // but skips these updates. initViews does not pass hostUuid to the adapter.
        if (adapter != null) {
            adapter.setLiveHostUuid(hostUuid);
        }

        // Other rank types keep the hint text from the layout.
        if (ApiUrls4.TOTAL_RANK_URL.equals(rankType) && emptyHint != null) {
            emptyHint.setText("新一轮总榜正在开启");
        }
    }

    private void initViews() {
        if (rankList == null) {
            rankList = new ArrayList<>();
        }
        adapter = new LiveHostRankAdapter(rankList);
        recyclerView = (RecyclerView) findViewById(R.id.recyHostRank);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        blankLayout = (RelativeLayout) findViewById(R.id.blank_rl);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Clearing hasMore before requesting stops further scroll events from sending
                // duplicate requests until the response sets it again.
                if (hasMore) {
                    if (canLoadMore()) {
                        hasMore = false;
                        loadPage(++pageIndex);
                    }
                }
            }
        });
        emptyHint = (TextView) findViewById(R.id.empty_hint);
    }

    public boolean canLoadMore() {
        // childCount > 0 keeps a list that has not been laid out yet from counting as scrolled to
        // the end.
        int findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();

        // Loading starts once the last visible row is within the last five rows, e.g. row 15 or
        // later of 20; a list shorter than five rows always qualifies.
        return (childCount > 0 && findLastVisibleItemPosition >= itemCount - 5);
    }

    /**
     * rankType must be set first, since it is the request URL.
     */
    public void getHostRankList() {
        loadPage(++pageIndex);
    }

    private void loadPage(final int page) {
        // Network only with no cache, and the page number is sent as a string parameter.
        OkHttpUtils.<LiveHostMonthRank>get(rankType)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("host_uuid", hostUuid)
                .params("page", String.valueOf(page))
                .execute(new GsonCallBack<LiveHostMonthRank>() {
                    @Override
                    public void onSuccess(boolean isFromCache, LiveHostMonthRank rank, IResponseInfo responseInfo) {
                        if (rank != null && rank.getRankList() != null) {
                            // An empty page ends paging, and hasMore stays false until a failure
                            // sets it again.
                            if (rank.getRankList().size() > 0) {
                                rankList.addAll(rank.getRankList());
                                adapter.notifyDataSetChanged();
                                hasMore = true;
                            } else {
                                hasMore = false;
                            }
                            // Uses the accumulated size, so an empty later page keeps existing
                            // rows showing; the blank layout appears only when nothing has loaded.
                            // The own-entry row is refreshed from every page.
                            updateVisibility(rankList.size());
                            setMineInfo(rank.getMine());
                        } else {
                            // A null body or null list ends paging without touching visibility or
                            // the own-entry row.
                            hasMore = false;
                        }
                    }

                    @Override
                    public void onFailure(boolean isFromCache, IResponseInfo response) {
                        // Undoing the increment makes the next scroll retry the same page. For
                        // example, a failed page 3 leaves pageIndex at 2, and the retry asks for
                        // page 3 again.
                        --pageIndex;
                        hasMore = true;

                    }
                });
    }

    /**
     * 设置用户本身信息
     */
    private void setMineInfo(LiveHostMonthRankInfo mine) {
        // The row is hidden when the response carries no own entry.
        if (mine == null) {
            findViewById(R.id.mine_ll).setVisibility(View.GONE);
        } else {
            findViewById(R.id.mine_ll).setVisibility(View.VISIBLE);
            TextView tvPos = (TextView) findViewById(R.id.tvPos); //排名
            tvPos.setOnClickListener(this);

            try {
                // Positions 1 to 3 show a medal drawable with empty text; for example, "2" shows
                // the second-place icon. Larger numbers show as text. A value of 0 or below takes
                // the medal branch with no drawable and no text.
                int pos = Integer.parseInt(mine.getPosition());
                if (pos <= 3) {
                    int backgroundResource = 0;
                    if (pos == 1) {
                        backgroundResource = R.drawable.icon_rank_first;
                    }
                    if (pos == 2) {
                        backgroundResource = R.drawable.icon_rank_second;
                    }
                    if (pos == 3) {
                        backgroundResource = R.drawable.icon_rank_third;
                    }
                    tvPos.setText("");
                    tvPos.setBackgroundResource(backgroundResource);
                } else {
                    tvPos.setBackgroundResource(0);
                    tvPos.setText(mine.getPosition());
                }
            } catch (Exception e) {
                // Non-numeric positions are shown exactly as received.
                tvPos.setBackgroundResource(0);
                tvPos.setText(mine.getPosition());
            }

            TextView tvName = (TextView) findViewById(R.id.tvHostName);//主播姓名
            tvName.setText(mine.getNickname());
            tvName.setOnClickListener(this);
            // With no avatar URL, the image and its click listener are left as they were.
            if (StringUtils.isNotEmpty(mine.getAvatar())) {
                AvatarDraweeView img = (AvatarDraweeView) findViewById(R.id.imgAvatar);//头像
                img.setImageFromUrl(mine.getAvatar());
                img.setOnClickListener(this);
            }


            // Long.valueOf throws on a non-numeric count. The gift line is set before the
            // followers line, so a bad gift count also leaves followers unchanged, while a bad
            // follower count still shows the gift line.
            try {
                TextView tvGiftDif = (TextView) findViewById(R.id.tvGiftDif);//收到的礼物
                tvGiftDif.setText(getContext().getString(R.string.receive_gift, ColorParser.formatNumber(Long.valueOf(mine.getReceiveGift()))));

                TextView tvFollowers = (TextView) findViewById(R.id.tvFollowers);//粉丝数
                tvFollowers.setText(getContext().getString(R.string.followers, ColorParser.formatNumber(Long.valueOf(mine.getFollows()))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateVisibility(int size) {
        // Exactly one of the blank layout and the list is shown.
        blankLayout.setVisibility((size == 0) ? VISIBLE : GONE);
        recyclerView.setVisibility((size == 0) ? GONE : VISIBLE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the GrowingIO agent before handling it.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.tvPos) {
            //点击自己的排名
            if (positionClickAction == null) {
                positionClickAction = new Runnable() {
                    @Override
                    public void run() {
                        RankPositionScreen.start(getContext());
                    }
                };
            }
            LiveHelper.runAfterLayout(positionClickAction);
        } else if (id == R.id.imgAvatar || id == R.id.tvHostName) {
            openProfile();
        }
    }


    private void openProfile() {
        if (StringUtils.isNotEmpty(hostUuid)) {
            ProfileRouter.openProfile(hostUuid);
        }
    }

}
