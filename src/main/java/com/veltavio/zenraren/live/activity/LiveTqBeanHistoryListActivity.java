/*
 * Shows a paged list of history entries fetched from TRADE_HISTORY_URL, twenty per request, and
 * opens LiveTqBeanDetailsActivity for a tapped entry. Pull-to-refresh and a tap on the empty view
 * both call reload, which resets to page 1, while the load-more footer calls onLoadMore, which
 * moves to the next page. Each request's callback first turns the JSON array into
 * LiveTqBeanItemInfo objects through parseHistoryList, then showData either replaces the adapter's
 * list or appends to it. pageNumber is the state shared by all these paths: it is changed before a
 * request and rolled back when the request fails.
 */
package com.veltavio.zenraren.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.GetRequest;
import cn.evterix.library.widget.PtrTaquFrameLayout;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.utils.DateUtils;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.adapter.TqBeanHistoryAdapter;
import com.veltavio.zenraren.live.model.LiveTqBeanItemInfo;
import com.veltavio.zenraren.live.utils.ListViewLoadMoreCreater;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录列表
 * 
 */
@Instrumented
public class LiveTqBeanHistoryListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		ListViewLoadMoreCreater.OnLoadMoreListener {

	
	private ListView listView;
	private PtrTaquFrameLayout refreshLayout;
	private TqBeanHistoryAdapter adapter;
	/**
	 * Page 1 assigns this list to the adapter, and later pages append to the same list in place,
	 * so notifyDataSetChanged is enough to show the new rows.
	 */
	private ArrayList<LiveTqBeanItemInfo> historyItems;
	/**
	 * One-based page sent as "page". It is 1 after reload, is raised by onLoadMore before the
	 * request, and is lowered by one again in onFailure when above 1.
	 */
	private int pageNumber = 1;
	private ListViewLoadMoreCreater loadMoreCreater;
	
	/**
	 * 跳转到交易列表
	 */
	public static void start(Context context){
		context.startActivity(new Intent(context, LiveTqBeanHistoryListActivity.class));
	}

	/**
	 * 创建活动
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initList();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		setContentView(R.layout.activity_trade_history_list);
		setTitle("趣豆明细");
		getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		showBackButton(); // 显示左键
		refreshLayout = (PtrTaquFrameLayout) findViewById(R.id.ptrFrameLayout);
		listView = (ListView) findViewById(R.id.tvTradeHistory);
		listView.setOnItemClickListener(this);
		// The empty view doubles as a retry button: the onOtherClick override below reloads page 1
		// for this id.
		findViewById(R.id.llContentEmpty).setOnClickListener(this);
		listView.setEmptyView(findViewById(R.id.llContentEmpty));
		refreshLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull is only accepted when the list cannot scroll further up, so pulling down
				// in the middle of the list does not trigger a reload.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				reload(); // 执行下拉刷新
			}
		});
	}

	/**
	 * 初始化列表并读取第一页
	 */
	private void initList() {
		// The adapter starts with no data; the first non-empty page hands it historyItems.
		adapter = new TqBeanHistoryAdapter(LiveTqBeanHistoryListActivity.this,null);
		listView.setAdapter(adapter);
		loadMoreCreater = new ListViewLoadMoreCreater(LiveTqBeanHistoryListActivity.this, listView, this);
		// The first page is requested as soon as the list and footer exist.
		reload();
	}

	/**
	 * 重新读取第一页
	 */
	public void reload() {
		pageNumber = 1;
		loadHistory();
	}

	/**
	 * 获取交易记录
	 */
	private void loadHistory() {
		// Network only, with a fixed limit of 20 that matches the "fewer than 20 means last page"
		// check in showData.
		OkHttpUtils.get(ApiUrls4.TRADE_HISTORY_URL).requestMode(
				RequestMode.REQUEST_NETWORK_ONLY)
				.params("ticket_id", AccountHelper.getInstance().getTicketId()).params("page", "" + pageNumber)
				.params("limit", String.valueOf(20)).execute(new BaseCallback() {
					@Override
					public Object parseResponse(boolean request, IResponseInfo response) throws Exception {
						return parseData(request,response);
					}

					@Override
					public void onSuccess(boolean cache, Object data,IResponseInfo info) {
						showData(cache, (ArrayList<LiveTqBeanItemInfo>) data,info);
					}

					@Override
					public void onFailure(boolean isCache, IResponseInfo info) {
						// The pull header is closed on failure too, or it would stay open.
						refreshLayout.refreshComplete();
						// Rollback example: loading page 3 fails, pageNumber returns to 2, and the
						// next onLoadMore asks for page 3 again. Page 1 is never lowered below 1.
						if (pageNumber > 1) {
							pageNumber--;
						}
						// With the cache flag set, the toast shows the server message or a
						// fallback text; otherwise the loading view is hidden and the no-network
						// string is shown.
						if(isCache){
							ToastUtils.showShort(StringUtils.isEmpty(info.getResponseMsg()) ? "获取不到历史记录,请骚候重试~" : info.getResponseMsg());
						}else{
							hideLoading();
							ToastUtils.showShort(getString(R.string.trade_not_network));
						}
					}

					public ArrayList<LiveTqBeanItemInfo> parseData(boolean request, IResponseInfo response) throws Exception {
						return parseHistoryList(response);
					}

					public void showData(boolean cache, ArrayList<LiveTqBeanItemInfo> tradeHistoryList,IResponseInfo info) {
						refreshLayout.refreshComplete();
						// A null or empty page leaves the shown items unchanged and hides the
						// footer, so no further pages are requested.
						if (tradeHistoryList == null || tradeHistoryList.size() == 0) {
							if (pageNumber == 1) {
								//没有任何交易纪录
							}
							loadMoreCreater.hide();
							return;
						}
						loadMoreCreater.setIdle();
						// 不足一页表示是最后一页
						if (tradeHistoryList.size() < 20) {
							loadMoreCreater.hide();
						}
						// 如果是第一页，或者一条数据都没有
						if (pageNumber == 1 || historyItems == null) {
							historyItems = tradeHistoryList;
							adapter.setData(historyItems);
							adapter.notifyDataSetChanged();
						} else {
							historyItems.addAll(tradeHistoryList);
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	/**
	 * 解析交易记录列表
	 */
	public static ArrayList<LiveTqBeanItemInfo> parseHistoryList(IResponseInfo response) throws JSONException {
		// A missing array gives an empty list, which showData treats as the end of the data.
		JSONArray data = response.getDataArray();
		ArrayList<LiveTqBeanItemInfo> list = new ArrayList<LiveTqBeanItemInfo>();
		if (data != null) {
			for (int i = 0; i < data.length(); i++) {
				JSONObject store = (JSONObject) data.get(i);
				// Null entries are skipped, so the result can be shorter than the array.
				if (store != null) {
					String type = store.optString("type");
					LiveTqBeanItemInfo itemInfo = new LiveTqBeanItemInfo();
					// create_time is in seconds and is scaled to milliseconds before formatting,
					// e.g. 60 becomes 60000.
					itemInfo.setCreateTime(DateUtils.formatDate(store.optLong("create_time") * 1000));
					itemInfo.setJournalSn(store.optString("journal_sn"));
					itemInfo.setType(type);
					itemInfo.setTqbean(store.optString("tqbean"));
					list.add(itemInfo);
				}
			}
		}
		return list;
	}

	/**
	 * 其他按钮事件
	 */
	@Override
	protected void onOtherClick(View view) {
		if (view.getId() == R.id.llContentEmpty) {
			reload();
		} 
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		// A null item from the adapter opens nothing.
		LiveTqBeanItemInfo itemInfo = adapter.getItem(position);
		if (itemInfo != null) {
			LiveTqBeanDetailsActivity.start(LiveTqBeanHistoryListActivity.this,itemInfo.getType(),itemInfo.getTqbean(),itemInfo.getJournalSn());
		}
	}

	/**
	 * 读取更多
	 */
	@Override
	public void onLoadMore() {
		// The page is raised before the request, so the callbacks see the page being loaded;
		// onFailure undoes this step.
		pageNumber++;
		loadHistory();
	}

}
