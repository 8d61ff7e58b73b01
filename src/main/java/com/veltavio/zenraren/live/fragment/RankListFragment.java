/*
 * Shows a room's ranking for a room uuid and a rank type read from the fragment arguments. The
 * first three entries go into a header of three fixed holders and the rest go to the list adapter.
 * For the "onlineweek" type, a bottom bar shows the viewer's own outlay and place. onCreate reads
 * the arguments, onCreateView inflates the layout and builds the views, and onActivityCreated
 * attaches the adapter and starts the first load. Pull-to-refresh reloads as well, and the request
 * callback stores the result and redraws through refreshRankViews. initViews must run before
 * setupListView and refreshRankViews, because those read listView, headerView and the three
 * entries of topViews.
 */
package com.veltavio.zenraren.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.library.widget.PtrTaquFrameLayout;
import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.LoginUtils;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.adapter.LiveRankListAdapter;
import com.veltavio.zenraren.live.model.LiveRankItemInfo;
import com.veltavio.zenraren.live.model.LiveRankListInfo;
import com.veltavio.zenraren.live.api.LiveApiParser;
import com.veltavio.zenraren.live.view.LiveManagerDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 排行榜Fragment
 * 包括：房间贡献榜、周星榜、月星榜和总星榜
 */
@Instrumented
public class RankListFragment extends Fragment implements AdapterView.OnItemClickListener {

	private View rootView;

	// 榜首item头视图（前三）
	private View headerView;
	/**
	 * Hidden in initViews; only updateMyRank makes it visible.
	 */
	private View bottomLayout;
	private TextView myOutlayText;
	private TextView myRankText;
	private ListView listView;
	private LiveRankListAdapter adapter;

	// 刷新控件
	private PtrTaquFrameLayout ptrLayout;

	// 榜列表数据
	private LiveRankListInfo rankInfo;//榜单数据
	/**
	 * Holds the list from the latest result, minus its first three entries after each redraw.
	 * Whether it is empty also picks the request mode of the next load.
	 */
	private List<LiveRankItemInfo> rankList = new ArrayList<>();//榜单列表数据
	/**
	 * Always filled with exactly three holders, where index 0, 1 and 2 show ranks 1, 2 and 3.
	 */
	private ArrayList<RankItemHolder> topViews = new ArrayList<RankItemHolder>();//前三甲Item View

	private String hostUuid;//房间号
	/**
	 * The factories set "week", "month" or "all"; "onlineweek" is also handled by the request, the
	 * bottom bar and the avatar clicks.
	 */
	private String type;

	/**
	 * Each factory packs the room uuid and a fixed type into the arguments, and onCreate reads
	 * them back.
	 */
	public static RankListFragment newWeekInstance(String uuid) {
		Bundle args = new Bundle();
		args.putString("EXTRA_HOST_UUID", uuid);
		args.putString("EXTRA_TYPE", "week");//周星榜
		RankListFragment fragment = new RankListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public static RankListFragment newMonthInstance(String uuid) {
		Bundle args = new Bundle();
		args.putString("EXTRA_HOST_UUID", uuid);
		args.putString("EXTRA_TYPE", "month");//月星榜
		RankListFragment fragment = new RankListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public static RankListFragment newAllInstance(String uuid) {
		Bundle args = new Bundle();
		args.putString("EXTRA_HOST_UUID", uuid);
		args.putString("EXTRA_TYPE", "all");//总星榜
		RankListFragment fragment = new RankListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			hostUuid = arguments.getString("EXTRA_HOST_UUID");
			// "week" is used only when the key is missing; with no arguments at all, both fields
			// stay null.
			type = arguments.getString("EXTRA_TYPE", "week");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_live_online_rank_list, null);
		// Needs rootView assigned first, since every lookup goes through it.
		initViews();

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupListView(savedInstanceState);
	}

	/**
	 * 初始化控件
	 */
	public void initViews() {
		ptrLayout = (PtrTaquFrameLayout) rootView.findViewById(R.id.ptrFrameLayout);
		// A pull can start only when the list content is scrolled to its top; starting a refresh
		// reloads the ranking.
		ptrLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(final PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				RankListFragment.this.loadData();
			}
		});

		listView = (ListView) rootView.findViewById(R.id.lvLiveRoomOnline);
		listView.setOnItemClickListener(this);

		// 添加headerView
		headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_live_onlines_rank_list_header, null);

		// Clearing first keeps exactly three holders, all bound to the header view just inflated.
		topViews.clear();

		topViews.add(new RankItemHolder((AvatarDraweeView) headerView.findViewById(R.id.ivAvatarOne),
				(TextView) headerView.findViewById(R.id.tvNameOne), (TextView) headerView.findViewById(R.id.tvTqBeanOne)));
		topViews.add(new RankItemHolder((AvatarDraweeView) headerView.findViewById(R.id.ivAvatarTwo),
				(TextView) headerView.findViewById(R.id.tvNameTwo), (TextView) headerView.findViewById(R.id.tvTqBeanTwo)));
		topViews.add(new RankItemHolder((AvatarDraweeView) headerView.findViewById(R.id.ivAvatarThree),
				(TextView) headerView.findViewById(R.id.tvNameThree), (TextView) headerView.findViewById(R.id.tvTqBeanThree)));

		bottomLayout = rootView.findViewById(R.id.ll_rank_bottom_layout);
		bottomLayout.setVisibility(View.GONE);
		myOutlayText = (TextView) bottomLayout.findViewById(R.id.tv_rank_bottom_num);
		myRankText = (TextView) bottomLayout.findViewById(R.id.tv_rank_bottom_in_rank);
	}

	/**
	 * 初始化列表
	 */
	private void setupListView(Bundle savedInstanceState) {
		// The adapter gets the type and room uuid so its rows can act on them.
		adapter = new LiveRankListAdapter(getContext(), type);
		adapter.setHostUuid(hostUuid);

		// The header is added once and before the adapter is set, an order older ListView versions
		// require.
		if (listView.getHeaderViewsCount() == 0) {
			listView.addHeaderView(headerView);
		}

		if (listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		}

		// The load is asynchronous, so the next call sees only the rankInfo from an earlier load
		// (null on the first run, so no bar). The callback calls updateMyRank again through
		// refreshRankViews.
		loadData();
		updateMyRank();
	}

	/**
	 * 加载榜单数据
	 */
	public void loadData() {
		requestRankList();
	}

	/**
	 * 请求榜单数据
	 */
	private void requestRankList() {
		// Without a room uuid no request is sent, and a pull-to-refresh started here is completed
		// at once.
		if (TextUtils.isEmpty(hostUuid)) {
			ToastUtils2.showToast("缺少主播数据");
			ptrLayout.refreshComplete();
			return;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("room_id", hostUuid);
		if (LoginUtils.isLoggedIn()) {
			params.put("ticket_id", AccountHelper.getInstance().getTicketId());
		}
		params.put("type", type);
		// Week types ask for 10 entries, and month and all ask for 20; any other type sends no
		// limit.
		if ("week".equals(type) || "onlineweek".equals(type)) {
			params.put("limit", String.valueOf(10));
		} else if ("month".equals(type)) {
			params.put("limit", String.valueOf(20));
		} else if ("all".equals(type)) {
			params.put("limit", String.valueOf(20));
		}

		// With an empty rankList the callback may run twice, first with cached data and then from
		// the network; otherwise only the network is used. For example, a 2-entry result leaves
		// rankList empty after the top three are taken out, so the next refresh uses cache and
		// network again.
		OkHttpUtils.get(ApiUrls4.LIVE_RANK_LIST).params(params)
				.requestMode((rankList == null || rankList.size() == 0) ? RequestMode.REQUEST_CACHE_AND_NET : RequestMode.REQUEST_NETWORK_ONLY)
				.execute(new BaseCallback() {

					@Override
					public Object parseResponse(boolean isCache, IResponseInfo responseInfo) throws Exception {
						return parseRankList(isCache, responseInfo);
					}

					@Override
					public void onSuccess(boolean isCache, Object resultObject, IResponseInfo responseInfo) {
						applyRankList(isCache, (LiveRankListInfo) resultObject, responseInfo);
					}

					@Override
					public void onFailure(boolean isCache, IResponseInfo responseInfo) {
						// A failed request only ends the refresh; the views keep their previous
						// data.
						ptrLayout.refreshComplete();
					}

					public LiveRankListInfo parseRankList(boolean isCache, IResponseInfo responseInfo) throws Exception {
						return LiveApiParser.parseRankListInfo(responseInfo);
					}

					public void applyRankList(boolean isCache, LiveRankListInfo result, IResponseInfo responseInfo) {
						ptrLayout.refreshComplete();//关闭下拉刷新状态

						// The old entries are cleared first, so a null result leaves an empty list
						// and all three holders are reset.
						if (rankList != null) {
							rankList.clear();
						}
						rankInfo = result;
						if (rankInfo != null) {
							rankList = rankInfo.getList();
						}
						refreshRankViews();
					}
				});
	}

	//判断是否是自己所在房间
	private boolean isSelf() {
		// The bottom bar is not shown when the viewer is the room's own account.
		return hostUuid.equals(AccountHelper.getInstance().getAccountUuid());
	}

	//更新我在周榜总榜的排名
	private void updateMyRank() {
		//更新我的周榜
		if (LoginUtils.isLoggedIn() && "onlineweek".equals(type) && rankInfo != null && !isSelf()) {//周榜
			// Reached only for "onlineweek" when logged in, data is loaded and the viewer is not
			// the room's account.
			bottomLayout.setVisibility(View.VISIBLE);
			//我的周榜
			int outlay = rankInfo.getMyWeekOutlay();
			myOutlayText.setText(String.valueOf(outlay));
			//是否在榜
			int isonlist = rankInfo.getIsOnRank();//1是在榜
			// The place is 1-based: if the viewer's entry is at index 2, the loop counts twice
			// before breaking and shows "第3位". If the uuid is never matched, the place ends at
			// list size + 1.
			if (1 == isonlist) {
				int position = 1;
				for (LiveRankItemInfo info : rankInfo.getList()) {
					if (info.getAccountUuid().equals(AccountHelper.getInstance().getAccountUuid())) {
						break;
					}
					position++;
				}
				myRankText.setText("第" + position + "位");
			} else {
				myRankText.setText("未上榜");
			}
		}
	}

	private void refreshRankViews() {
		// Runs before the top three are removed, so the place count sees the full list.
		updateMyRank();

		if (rankList == null) {
			rankList = new ArrayList<>();
		}
		int size = rankList.size();
		// All three holders are visited: with size 2, holders 0 and 1 are filled and holder 2 is
		// reset to its placeholder.
		for (int i = 0; i < 3; ++i) {
			RankItemHolder holder = topViews.get(i);
			if (i >= size) {
				holder.reset();
			} else {
				final LiveRankItemInfo item = rankList.get(i);
				holder.avatar.setImageFromUrl(item.getAvatar());
				holder.nameView.setText(item.getNickname());
				//设置男女图标
				if ("1".equals(item.getSex_type())) {
					holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_ic_12_male, 0);
				} else if ("2".equals(item.getSex_type())) {
					holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_ic_12_female, 0);
				} else {
					holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				holder.devoteView.setText(item.getDevoteNum() + "趣豆");
				holder.avatar.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// Clicks do nothing without a room uuid. The week, month and all ranks
						// open the profile, while "onlineweek" opens the room dialog.
						if (!TextUtils.isEmpty(hostUuid)) {
							if ("week".equals(type) || "month".equals(type) || "all".equals(type)) { //周榜，总榜，月榜打开个人资料
								ProfileRouter.openProfile(item.getAccountUuid());
							} else if ("onlineweek".equals(type)) { //点击贡献榜头像，弹出玩家弹框
								LiveManagerDialog.show(getContext(), hostUuid, item.getAccountUuid());
							}
						}
					}
				});
			}
		}

		// The first three entries are taken out so the list starts at rank 4. For example, size 5
		// removes three times at index 0 and leaves ranks 4 and 5, and size 1 leaves the list
		// empty.
		int min = Math.min(size, 3);
		for (int i = 0; i < min; ++i) {
			rankList.remove(0);
		}
		adapter.setData(rankList);
		adapter.notifyDataSetChanged();
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row clicks are only passed to VdsAgent; nothing else happens.
		VdsAgent.onItemClick(this, parent, view, position, id);
	}

	/**
	 * Views of one top-three slot in the header.
	 */
	private class RankItemHolder {
		AvatarDraweeView avatar;
		TextView nameView;
		TextView devoteView;

		public RankItemHolder(AvatarDraweeView avatar, TextView nameView, TextView devoteView) {
			this.avatar = avatar;
			this.nameView = nameView;
			this.devoteView = devoteView;
		}

		/**
		 * Shows the placeholder and drops the image controller, icon and click listener, so an
		 * empty slot shows no old data and does not react to taps.
		 */
		public void reset() {
			avatar.setController(null);
			nameView.setText("虚位以待");
			nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			devoteView.setText("0趣豆");
			avatar.setOnClickListener(null);
		}
	}
}
