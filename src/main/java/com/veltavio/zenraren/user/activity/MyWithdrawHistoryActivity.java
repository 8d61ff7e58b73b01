/*
 * Paged list of the user's past claims for one reward type, fetched 10 at a time from
 * MineGainModel.getRewardApplyList. The shared field page drives every request: pull-to-refresh
 * and retry reset it to 1, a full page of 10 advances it, and a shorter page marks the list as
 * finished. A reply for page 1 replaces the adapter's content and later pages append to it.
 * Load-more and pull-to-refresh both go through loadPage; its flag only decides whether the
 * load-more footer appears when the request starts.
 */
package com.veltavio.zenraren.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.library.widget.PtrTaquFrameLayout;

import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.listener.LoadMoreListener;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.loader.helper.LoadMoreHelper;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.adapter.MyWithdrawHisAdapter;
import com.veltavio.zenraren.user.bean.MineGainModel;
import com.veltavio.zenraren.user.bean.RewardApplyInfo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 我的领取记录界面
 */
public class MyWithdrawHistoryActivity extends BaseActivity {

	/**
	 * The type travels as the "intent_reward_type" extra, read back in onCreate with 1 as the
	 * default.
	 */
	public static void start(Context context, int rewardType) {
		Intent intent = new Intent(context, MyWithdrawHistoryActivity.class);
		intent.putExtra("intent_reward_type", rewardType);
		context.startActivity(intent);
	}

	private MyWithdrawHisAdapter adapter;
	private MineGainModel gainModel;
	private PtrTaquFrameLayout refreshLayout;
	private RecyclerView recyclerView;

	private LoadMoreHelper loadMoreHelper;
	/**
	 * page is the next page to request, not the last one shown.
	 */
	private int page, rewardType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_with_draw_his);
		setHeaderTitle("领取记录");
		showBackButton();
		rewardType = getIntent().getIntExtra("intent_reward_type", 1);
		initData();
		bindViews();
		loadFirstPage();
	}

	private void initData() {
		// This must run before bindViews, because bindViews attaches this adapter to the list.
		page = 1;
		gainModel = MineGainModel.getInstance();
		// The adapter gets the reward type once here and keeps it for the life of the screen.
		adapter = new MyWithdrawHisAdapter(rewardType);
	}

	private void bindViews() {
		recyclerView = (RecyclerView) findViewById(R.id.recyWithdrawHis);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		loadMoreHelper = new LoadMoreHelper(recyclerView);
		loadMoreHelper.setLoadMoreListener(new LoadMoreListener() {
			@Override
			public void onLoadMore() {
				// No page change here: the last full reply already advanced page to the next one.
				loadPage(true);
			}
		});

		refreshLayout = (PtrTaquFrameLayout) findViewById(R.id.ptrFrameLayout);
		refreshLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Resetting page before loading makes the reply take the replace path in
				// onSuccess.
				page = 1;
				loadPage(false);
			}
		});
	}

	private void loadFirstPage() {
		loadPage(false);
	}

	private void loadPage(final boolean isLoadMore) {
		// The page size of 10 must match the 10 in the size check below, or paging would stop
		// early or never stop.
		gainModel.getRewardApplyList(page, 10, rewardType).execute(new GsonCallBack<RewardApplyInfo>() {

			@Override
			public void onSuccess(boolean isFromCache, RewardApplyInfo data, IResponseInfo responseInfo) {
				refreshLayout.refreshComplete();
				loadMoreHelper.finishLoadMore();
				RewardApplyInfo rewardApply = data;
				if (rewardApply != null) {
					// The branch depends on page at reply time, so a refresh that reset page to 1
					// replaces the list instead of appending to it.
					if (page == 1) {
						adapter.setRewardInfo(rewardApply);
					} else {
						adapter.addRewardInfo(rewardApply);
					}
					// For example, 10 items on page 1 move page to 2, while 7 items (or a null
					// list) mark no more and leave page unchanged. A null reply only stops the
					// refresh and the footer.
					if (rewardApply.getList() != null && rewardApply.getList().size() >= 10) {
						loadMoreHelper.finishLoadMore();
						page++;
					} else {
						loadMoreHelper.setNoMore();
					}
				}
			}

			@Override
			public void onStart(boolean isFromCache) {
				// isLoadMore is true only for calls from onLoadMore. Only then is the load-more
				// footer shown.
				if (isLoadMore) {
					loadMoreHelper.startLoadMore();
				}
			}

			@Override
			public void onFailure(boolean isFromCache, IResponseInfo responseInfo) {
				refreshLayout.refreshComplete();
				// A cached failure only closes the footer. A network failure resets page to 1 and
				// marks the footer as failed, so the next load requests page 1 and replaces the
				// list.
				if (isFromCache) {
					loadMoreHelper.finishLoadMore();
				} else {
					page = 1;
					loadMoreHelper.setLoadFailed();
					showNetError(((ApiErrorInfo)responseInfo).getNetErrorInfo());
				}
			}
		});
	}

	@Override
	protected void onRetryClick(View v) {
		super.onRetryClick(v);
		// Retry restarts from the first page, whose reply replaces the list.
		page = 1;
		loadFirstPage();
	}

	@Override
	protected void onOtherClick(View v) {}
}
