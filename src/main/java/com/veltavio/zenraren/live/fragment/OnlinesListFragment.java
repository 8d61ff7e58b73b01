/*
 * Shows the paged list of online viewers for one live room in a pull-to-refresh RecyclerView,
 * merging each fetched page into the single list held in onlineListInfo. A refresh goes back to
 * page 1 and, when the list is opened by the host, also fetches the room's managers; the adapter
 * asks for later pages through onLoadMore. After each page a marker row (more, visitor or empty)
 * is added at the tail and taken out again before the next merge. Manager changes arrive as bus
 * events, and avatar clicks open a manager dialog whose result can hide or reshow the dialog given
 * through setDialog.
 */
package com.veltavio.zenraren.live.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.library.widget.PtrTaquFrameLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.live4chat.helper.LiveChatHelper;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.api.LiveApiParser;
import com.veltavio.zenraren.live.adapter.LiveRoomOnlineListAdapter;
import com.veltavio.zenraren.live.model.LiveRoomManageInfo;
import com.veltavio.zenraren.live.model.LiveRoomOnlineItemInfo;
import com.veltavio.zenraren.live.model.LiveRoomOnlineListInfo;
import com.veltavio.zenraren.live.model.event.EventLiveManage;
import com.veltavio.zenraren.live.view.LiveManagerDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class OnlinesListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		BaseLoadMoreRecyclerAdapter2.OnLoadMoreListener {

	private View rootView;
	private PtrTaquFrameLayout ptrLayout;
	private LiveRoomOnlineListAdapter adapter;
	private RecyclerView recyclerView;
	private static Handler handler = new Handler();
	private String roomUuid;
	private FrameLayout closeLayout;
	private ImageView closeButton;
	/**
	 * Next page to request: starts at 1, is reset by refresh and is advanced only after a network
	 * page that had rows.
	 */
	private int page = 1;
	private LiveRoomOnlineListInfo onlineListInfo;
	private boolean hasMore = false;
	/**
	 * Set to true only in scrollToTop, where it blocks repeat taps; every callback of the list
	 * request sets it back to false.
	 */
	private boolean loading = false;
	/**
	 * Marker rows are created once and reused, so they can be removed from the merged list by
	 * identity before each merge.
	 */
	private LiveRoomOnlineItemInfo moreItem;
	private LiveRoomOnlineItemInfo visitorItem;
	private LiveRoomOnlineItemInfo emptyItem;
	private boolean isShowByHost = false;
	private List<LiveRoomManageInfo> managerList;
	private Dialog dialog;

	/**
	 * initViews reads these arguments back, and it binds no views when they are absent, so create
	 * the fragment through this method.
	 */
	public static OnlinesListFragment newInstance(String roomUuid, boolean isShowByHost) {
		Bundle bundle = new Bundle();
		bundle.putString("EXTRA_UUID", roomUuid);
		bundle.putBoolean("EXTRA_IS_SHOW_BY_HOST", isShowByHost);
		OnlinesListFragment fragment = new OnlinesListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy; onEventMainThread receives EventLiveManage only
		// while registered.
		EventBusUtils.register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_live_room_online_list, null);
		initViews();
		setupAdapter(savedInstanceState);
		return rootView;
	}

	private void initViews() {

		Bundle bundle = getArguments();
		if (bundle != null) {
			roomUuid = bundle.getString("EXTRA_UUID");
			isShowByHost = bundle.getBoolean("EXTRA_IS_SHOW_BY_HOST");
			ptrLayout = (PtrTaquFrameLayout) rootView.findViewById(R.id.ptrFrameLayout);
			ptrLayout.setPtrHandler(new PtrHandler() {
				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
					return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
				}

				@Override
				public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
					refresh();
				}
			});
			recyclerView = (RecyclerView) rootView.findViewById(R.id.lvLiveRoomOnline);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
			recyclerView.setLayoutManager(linearLayoutManager);
			closeLayout = (FrameLayout) rootView.findViewById(R.id.fl_live_onlines_close);
			closeLayout.setOnClickListener(this);
			// The tip stays visible until the user taps its close button, and onClick then stores
			// false so later instances hide it.
			if (LiveChatHelper.isShowOnlinesCloseTip()) {
				closeLayout.setVisibility(View.VISIBLE);
				closeButton = (ImageView) rootView.findViewById(R.id.iv_live_onlines_close);
				closeButton.setOnClickListener(this);
			} else {
				closeLayout.setVisibility(View.GONE);
			}
		}
	}

	private void setupAdapter(Bundle savedInstanceState) {
		adapter = new LiveRoomOnlineListAdapter(getContext(), this, this, isShowByHost, roomUuid);
		adapter.setPreLoadMoreLimit(1);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * A tap while a request is running only scrolls; loading stays true until that request's
	 * callback.
	 */
	public void scrollToTop() {
		recyclerView.smoothScrollToPosition(0);
		if (loading) {
			return;
		}
		loading = true;
		refresh();
	}

	private void refresh() {
		// With page 1 the response replaces the list instead of being appended.
		page = 1;
		Loger.d(OnlinesListFragment.class.getSimpleName(), "onRefresh");
		loadOnlineList();
		if (isShowByHost) {
			loadManagers();
		}
	}

	private void loadOnlineList() {
		if (TextUtils.isEmpty(roomUuid)) {
			showToast("房间ID不能为空");
			return;
		}
		OkHttpUtils.get(ApiUrls4.LIVE_ROOM_ONLINE_LIST)
			.requestMode(RequestMode.REQUEST_NETWORK_ONLY)
			.params("room_id", roomUuid)
			.params("ticket_id", AccountHelper.getInstance().getTicketId())
			.params("page", page + "")
			.execute(new BaseCallback() {
				@Override
				public Object parseResponse(boolean isCache, IResponseInfo responseInfo) throws Exception {
					// Runs before onSuccess. hasMore depends only on whether the server sent rows,
					// even if every row is then removed as a duplicate.
					loading = false;
					LiveRoomOnlineListInfo listInfo = LiveApiParser.parseOnlineList((ApiErrorInfo) responseInfo);
					if (listInfo != null && listInfo.getList() != null && listInfo.getList().size() != 0) {
						hasMore = true;
						// 翻页时去除已加载过的重复观众
						for (int i = listInfo.getList().size() - 1; i >= 0; i--) {
							LiveRoomOnlineItemInfo newItem = listInfo.getList().get(i);
							// Page 1 replaces the whole list, so there is nothing to compare
							// against.
							if(newItem == null|| page==1){
								continue;
							}
							if (onlineListInfo == null || onlineListInfo.getList() == null
								|| onlineListInfo.getList().size() == 0){
								continue;
							}
							for (LiveRoomOnlineItemInfo oldItem : onlineListInfo.getList()) {
								if (newItem.getAccountUuid().equals(oldItem.getAccountUuid())) {
									listInfo.getList().remove(i);
									Loger.i(OnlinesListFragment.class.getSimpleName(), "去重删除 uuid:" + newItem.getNickname());
									break;
								}
							}
						}
					} else {
						hasMore = false;
					}
					return listInfo;
				}

				@Override
				public void onSuccess(boolean isCache, Object o, IResponseInfo responseInfo) {
					LiveRoomOnlineListInfo listInfo = (LiveRoomOnlineListInfo) o;
					loading = false;
					ptrLayout.refreshComplete();
					// No data keeps the list as it is; a missing list counts as an empty page.
					if (listInfo == null) {
						adapter.setStateHide();
						return;
					}
					if (listInfo.getList() == null) {
						listInfo.setList(new ArrayList<LiveRoomOnlineItemInfo>());
					}
					// Removes the last tail row so it doesn't end up in the middle of the list
					// once new rows are appended.
					if (onlineListInfo != null && getMoreItem() != null) {
						onlineListInfo.getList().remove(getMoreItem());
					}
					if (onlineListInfo != null && getVisitorItem() != null) {
						onlineListInfo.getList().remove(getVisitorItem());
					}
					if (onlineListInfo != null && getEmptyItem() != null) {
						onlineListInfo.getList().remove(getEmptyItem());
					}
					if (listInfo == null && listInfo.getList() == null && listInfo.getList().size() == 0) {
						if (page == 1 || onlineListInfo == null) {
							onlineListInfo = listInfo;
						}
						onlineListInfo.setVisitors(listInfo.getVisitors());
						if (onlineListInfo.getVisitors() > 0) {
							onlineListInfo.getList().add(getVisitorItem());
						} else if (onlineListInfo.getVisitors() == 0){
							onlineListInfo.getList().add(getEmptyItem());
						}
						adapter.setOnlineItems(onlineListInfo.getList());
						adapter.notifyDataSetChanged();
					} else {
						// The first page, or the first response received, becomes the list. Later
						// pages update the visitor and viewer counts and append their rows.
						if (page == 1 || onlineListInfo == null) {
							onlineListInfo = listInfo;
							adapter.setOnlineItems(onlineListInfo.getList());
						} else {
							onlineListInfo.setVisitors(listInfo.getVisitors());
							onlineListInfo.setTotalViewer(listInfo.getTotalViewer());
							onlineListInfo.getList().addAll(listInfo.getList());
						}
						Loger.i(OnlinesListFragment.class.getSimpleName(), "在线观众列表 size:" + onlineListInfo.getList().size());
						// Chooses the tail row. Example: maxNum 100, 100 rows and totalViewer 130
						// stops paging and adds a more row showing 30. With 60 rows and
						// totalViewer 150, a more row showing 90 is added and paging continues.
						// Otherwise a visitor row is added when visitors > 0, and an empty row
						// only when there are no rows and no visitors.
						if (onlineListInfo.getList().size() >= onlineListInfo.getMaxNum()) {
							adapter.setStateHide();
							hasMore = false;
							onlineListInfo.getList().add(getMoreItem());
						} else if (onlineListInfo.getTotalViewer() >= onlineListInfo.getMaxNum()) {
							onlineListInfo.getList().add(getMoreItem());
						} else if (onlineListInfo.getVisitors() > 0) {
							onlineListInfo.getList().add(getVisitorItem());
						} else if (onlineListInfo.getList().size() == 0 && onlineListInfo.getVisitors() == 0) {
							onlineListInfo.getList().add(getEmptyItem());
						}
						adapter.notifyDataSetChanged();
					}
					if (hasMore) {
						adapter.setStateIdle();
						// A cached result does not advance the page, so the same page is requested
						// again from the network.
						if (!isCache) {
							page++;
						}
					} else {
						adapter.setStateHide();
					}
				}

				@Override
				public void onFailure(boolean isCache, IResponseInfo responseInfo) {
					loading = false;
					ptrLayout.refreshComplete();
					// A failed cached read just hides the footer; a failed network request puts
					// the adapter into its error state.
					if (isCache) {
						adapter.setStateHide();
					} else {
						adapter.setStateError();
					}
				}
			});
	}

	/**
	 * Counts viewers who are not listed, never below zero. Example: totalViewer 130 with 100 rows
	 * gives 30. The count is refreshed each time the row is fetched.
	 */
	private LiveRoomOnlineItemInfo getMoreItem() {
		int more = onlineListInfo.getTotalViewer() - onlineListInfo.getList().size();
		if (moreItem != null) {
			moreItem.setMoreViewer(more <= 0 ? 0 : more);
			return moreItem;
		}
		moreItem = new LiveRoomOnlineItemInfo();
		moreItem.setType(2);
		moreItem.setMoreViewer(more <= 0 ? 0 : more);
		return moreItem;
	}

	private LiveRoomOnlineItemInfo getVisitorItem() {
		if (visitorItem != null) {
			visitorItem.setVisitors(onlineListInfo.getVisitors());
			return visitorItem;
		}
		// Only reached before the row is first built; it returns null while no list has been
		// loaded.
		if (onlineListInfo == null) {
			return null;
		} else {
			visitorItem = new LiveRoomOnlineItemInfo();
			visitorItem.setType(1);
			visitorItem.setVisitors(onlineListInfo.getVisitors());
			return visitorItem;
		}
	}

	private LiveRoomOnlineItemInfo getEmptyItem() {
		if (emptyItem != null) {
			return emptyItem;
		}
		emptyItem = new LiveRoomOnlineItemInfo();
		emptyItem.setType(3);
		return emptyItem;
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
	}

	private void showToast(String message) {
		ToastUtils2.show(message);
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		int viewID = view.getId();
		if (viewID == R.id.iv_live_onlines_close) {
			closeLayout.setVisibility(View.INVISIBLE);
			LiveChatHelper.setShowOnlinesCloseTip(false);
		} else if (viewID == R.id.ivLiveAvatar) {
			// The row position is read from the avatar view's tag, which must hold an Integer.
			int pos = (Integer) view.getTag();
			if (adapter != null && adapter.getItem(pos) != null) {
				LiveManagerDialog.show(getActivity(), roomUuid, adapter.getItem(pos).getAccountUuid()).setOnResultListener(new LiveManagerDialog.OnResultListener() {
					@Override
					public void onResult(boolean isDismiss) {
						// isDismiss true hides the host dialog if it is showing, and false reshows
						// it if it is hidden. Nothing happens when setDialog was never called or
						// the fragment was destroyed.
						if (dialog != null) {
							if (dialog.isShowing() && isDismiss) {
								dialog.dismiss();
							} else if (!dialog.isShowing() && !isDismiss) {
								Dialog shownDialog = dialog;
								if (!(shownDialog instanceof Dialog)) {
									shownDialog.show();
								} else {
									VdsAgent.showDialog(shownDialog);
								}
							}
						}
					}
				});
			}
		}
	}

	@Override
	public void onDestroy() {
		EventBusUtils.unregister(this);
		// Clears the reference from setDialog, so manager dialog results that arrive later do
		// nothing.
		dialog = null;
		super.onDestroy();
	}

	private void loadManagers() {
		OkHttpUtils.get(ApiUrls4.LIVE_ROOM_MANAGER_LIST)
			.requestMode(RequestMode.REQUEST_NETWORK_ONLY)
			.params("ticket_id", AccountHelper.getInstance().getTicketId())
			.execute(new BaseCallback() {
				@Override
				public Object parseResponse(boolean isCache, IResponseInfo responseInfo) throws Exception {
					return LiveApiParser.parseManagerList((ApiErrorInfo) responseInfo);
				}

				@Override
				@SuppressWarnings("unchecked")
				public void onSuccess(boolean isCache, Object o, IResponseInfo responseInfo) {
					// Replaces the previous manager list, which "cancel" events later edit. A
					// failed request leaves the old list in place.
					managerList = (ArrayList<LiveRoomManageInfo>) o;
					adapter.setManagers(managerList);
				}

				@Override
				public void onFailure(boolean isCache, IResponseInfo responseInfo) {

				}
			});
	}

	public void onEventMainThread(EventLiveManage data) {
		if (data == null) {
			return;
		}
		// "set" requests the current page number again, because page is not reset, and reloads the
		// managers. "cancel" changes local data only.
		if ("set".equals(data.getAction())) {
			loadOnlineList();
			loadManagers();
		} else if ("cancel".equals(data.getAction())) {
			if (onlineListInfo != null && onlineListInfo.getList() != null && onlineListInfo.getList().size() != 0) {
				String uuid = data.getUuid();
				// Only the last matching account is changed; its manage flag is set to "0".
				for (int i = onlineListInfo.getList().size() - 1; i >= 0; i--) {
					if (onlineListInfo.getList().get(i).getAccountUuid().equals(uuid)) {
						onlineListInfo.getList().get(i).setIsManage("0");
						break;
					}
				}
			}
			if (managerList != null && managerList.size() != 0) {
				String uuid = data.getUuid();
				for (int i = managerList.size() - 1; i >= 0; i--) {
					if (managerList.get(i).getAccountUuid().equals(uuid)) {
						// Removing the entry here, together with the notifyDataSetChanged call
						// below, updates the rows without a new request.
						managerList.remove(i);
						break;
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoadMore() {
		// Uses the page number that onSuccess already advanced after the previous network page.
		loadOnlineList();
	}

	/**
	 * Must be called before avatar clicks for a manager dialog's result to hide or show anything.
	 */
	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}
}
