/*
 * 个人主页. Shows one user's home page as a list with a header item and video items, under a custom
 * title bar that fades in as the list scrolls. Loading goes through PersonHomePresenter, which
 * calls back into showHomePage. The first header received is kept in headerInfo, and the follow
 * button, the follow and blacklist requests and the event-bus handlers all read and update it.
 * Video playback is paused, resumed and released with the activity's own toString() as its tag. A
 * scroll listener also releases the player once its item leaves the screen.
 */
package com.veltavio.zenraren.module.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.ColorUtils;
import cn.evterix.lib.utils.EventBusUtils;
import cn.evterix.lib.utils.Logger2;
import cn.evterix.lib.utils.StatusBarUtils;
import cn.evterix.lib.utils.StringUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galrivex.videoplayer.VideoPlayerContainer;
import com.galrivex.videoplayer.VideoPlayerManager;
import com.zenraren.base.url.VideoApiUrls;
import com.zenraren.base.widget.TipClassicsFooter;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.base.mvp.activity.BaseLoadListActivity;
import com.veltavio.common.account.LoadingTipHelper;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.event.BooleanFlagEvent;
import com.veltavio.common.event.FollowRefreshEvent;
import com.veltavio.common.event.TitledEvent;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.ui.UnfollowDialogs;
import com.veltavio.common.model.VideoListZenraRenBean;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.module.user.contract.HomePageContract;
import com.veltavio.zenraren.module.user.presenter.PersonHomePresenter;
import com.veltavio.zenraren.module.user.model.PersonHomePageBean;
import com.veltavio.zenraren.video.adapter.PersonHeaderBinder;
import com.veltavio.zenraren.video.adapter.VideoListBinder;
import com.veltavio.zenraren.video.model.PersonHeaderInfo;

import me.drakeet.multitype.BaseMultiTypeAdapter;

/**
 * Description : 个人主页
 */

@Route(path = "/user/personalHomePage")
public class PersonHomePageActivity extends BaseLoadListActivity<PersonHomePresenter> implements HomePageContract.HomePageView{


	/**
	 * Filled by ARouter.getInstance().inject in initView from the "account" extra; stays null when
	 * the route carries no such extra.
	 */
	@Autowired(name = "account")
	public String account;

	@BindView(R.id.btnUserPersonHomeBack)
	Button mBtnUserPersonHomeBack;
	@BindView(R.id.tvUserPersonHomeTitle)
	TextView mTvUserPersonHomeTitle;
	@BindView(R.id.btnUserPersonHomeFollow)
	Button mBtnUserPersonHomeFollow;

    @Override
    protected void onBeforeSetContentView(Bundle savedInstanceState, Intent intent) {
        super.onBeforeSetContentView(savedInstanceState, intent);
        // Runs before the content view is set, so the activity shows only the title bar it builds
        // itself in initView.
        hideToolbar();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Must run before setAccountUuid below, otherwise the presenter receives a null account.
        ARouter.getInstance().inject(this);
		mPresenter.setLoadBar(true);
		mPresenter.resetHeader();
		mPresenter.setAccountUuid(account);

		// Pull-to-refresh is off, so the footer's load-more is the only gesture that fetches more
		// data.
		mRefreshLayout.setEnableRefresh(false);
		EventBusUtils.register(this);

		// From Lollipop the layout extends under a transparent status bar; from M the
		// light-status-bar flag is added so the status bar icons are drawn dark.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().getDecorView().setSystemUiVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					: View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}

		// The title bar is inflated separately, and ButterKnife.bind(this, headerView) looks up
		// the three @BindView buttons and text inside it, not inside the content view.
		headerView = LayoutInflater.from(this).inflate(R.layout.person_home_header_view, null);
		ButterKnife.bind(this, headerView);
		// Height is 44dp plus the status bar height, so the bar also covers the transparent status
		// bar area.
		mRootView.addView(headerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				SizeUtils.dp2px(44) + StatusBarUtils.getStatusBarHeight(this)));

		// stops the playing video once its item has scrolled out of view
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				if (mLayoutManager instanceof LinearLayoutManager) {
					int first = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
					int last = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();

					// Acts only when at least three positions are visible. Example: first=3,
					// last=6, playing position 1, dy=12 (scrolling down) releases the player.
					// Scrolling up with the same positions leaves it playing.
					if (last - first > 1) {
						VideoPlayerContainer container = VideoPlayerManager.getInstance().getContainer();
						if (VideoPlayerManager.getInstance().getPlayer() != null && container != null &&
								container.getController() != null) {
							int position = container.getController().getPlayPosition();
							if (position >= 0 && (position < first || position > last) && dy > 0) {
								VideoPlayerManager.getInstance().release();
							}
						}
					}

				}
			}
		});

		// fades the title bar in as the list scrolls down
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			// Running total of vertical scroll deltas since the listener was added, used as the
			// list's scroll offset; maxOffset is 250dp in pixels, the distance over which the bar
			// fades in fully.
			private int dy = 0;
			private float maxOffset = SizeUtils.dp2px(250);

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				this.dy += dy;
				Logger2.d("dy=" + this.dy);
				if (this.dy < 0) {

				} else if (this.dy >= 0) {
					headerView.setAlpha(1f);
					// Example: with maxOffset 750px and a total of 375px, alpha is 0.5. That gives
					// a half-opaque white background, title and follow button at 0.5, and the dark
					// back icon at 0.5. At 900px the value is clamped to 1.
					float mAlpha = ColorUtils.clamp((this.dy / maxOffset), 0f, 1f);
					Logger2.d("mAlpha=" + mAlpha);
					int backGround = ColorUtils.colorWithAlpha(mAlpha, Color.WHITE);
					headerView.setBackgroundColor(backGround);
					// Below a third of the fade the white back icon stays fully opaque; above it
					// the dark icon fades in with the background.
					if (mAlpha > 0.33f) {
						mBtnUserPersonHomeBack.setAlpha(mAlpha);
						mBtnUserPersonHomeBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_back_ic, 0, 0, 0);
					} else {
						mBtnUserPersonHomeBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_back_white_ic, 0, 0, 0);
						mBtnUserPersonHomeBack.setAlpha(1f);
					}
					mTvUserPersonHomeTitle.setAlpha(mAlpha);
					mBtnUserPersonHomeFollow.setAlpha(mAlpha);
				} else if (this.dy > maxOffset) {
					int backGround = ColorUtils.colorWithAlpha(1f, Color.WHITE);
					headerView.setBackgroundColor(backGround);
				}
			}
		});

		LoadingTipHelper.showRandomTip();
	}

    @Override
	protected void initPresenter() {
		// initView dereferences mPresenter, so the presenter must already exist when initView
		// runs.
		mPresenter = new PersonHomePresenter(this);
	}

	@Override
	protected void initRefreshLayout() {
		super.initRefreshLayout();
		// The refresh footer has a white background, a custom progress drawable and a zero finish
		// duration.
		TipClassicsFooter refreshFooter = new TipClassicsFooter(this);
		refreshFooter.setBackgroundResource(android.R.color.white);
		refreshFooter.setFinishDuration(0);
		refreshFooter.setProgressResource(R.drawable.load_more_progress_bar_ic);
		refreshFooter.setDrawableMarginRight(5f);

		mRefreshLayout.setRefreshFooter(refreshFooter);
	}

    @Override
	protected void registerItem(BaseMultiTypeAdapter adapter) {
		// Kept in a field because followUser and setBlacklist reach the bound header holder
		// through it.
		headerBinder = new PersonHeaderBinder(this);
		adapter.registerType(PersonHeaderInfo.class, headerBinder);
		VideoListBinder listBinder = new VideoListBinder(this);
		listBinder.setPersonalPage(true);
		adapter.registerType(VideoListZenraRenBean.class, listBinder);
	}

    @Override
    public void onClickReset(View clickView) {
        // The reset button of the load-failure view reloads from the presenter's first page.
        mPresenter.initData();
    }

	@Override
	public void onLoadMore() {
		super.onLoadMore();
	}

	private View headerView;
	private PersonHeaderBinder headerBinder;
	/**
	 * Holds the first header passed to showHomePage; later pages do not replace it, but follow and
	 * blacklist results mutate it in place.
	 */
	PersonHeaderInfo headerInfo;

	/**
	 * Both buttons go through ButterKnife's debounced listener. The follow button first sends
	 * logged-out users to login; while the user is blacklisted, a tap sends the unblock request
	 * instead of a follow.
	 */
	@OnClick({R.id.btnUserPersonHomeBack, R.id.btnUserPersonHomeFollow})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btnUserPersonHomeBack:
				finish();
				break;
			case R.id.btnUserPersonHomeFollow:
				if (!UserAccountInfo.isUserLogined()) {
					UserRouter.loginWithTicketCheck(false);
					return;
				}
				if (headerInfo != null){
					if("1".equals(headerInfo.getIsBlack())) {
						// This branch runs only when isBlack is "1", so the first argument is
						// false and the request removes the user from the blacklist.
						setBlacklist("1".equals(headerInfo.getIsBlack()) ? false : true, headerInfo.getAccountUuid());
						return;
					}
					if (!headerInfo.isFollow()) {
						followUser(view);
					} else {
						// Unfollowing needs confirmation in a dialog; following is sent at once.
						UnfollowDialogs.showUnfollowConfirm(this, headerInfo.getNickname(), new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								dialog.dismiss();
								followUser(view);
							}
						});
					}
				}
				break;
			default:
				break;
		}
	}

	private void followUser(View view) {
		if (headerInfo != null) {
			// Requests the opposite of the current state: status "1" follows and "0" unfollows.
			final boolean followNow = !headerInfo.isFollow();
			OkHttpUtils.post(VideoApiUrls.handleFollowUrl)
					.params("ticket_id", BaseAccountHelper.getInstance().getTicketId())
					.params("follow_uuid", headerInfo.getAccountUuid())
					.params("status", followNow ? "1" : "0")
					.execute(new GsonCallBack<Object>() {
						@Override
						public void onSuccess(boolean successful, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
							// Skips UI work if the activity is finishing. The TitledEvent also
							// reaches this activity's own TitledEvent handler, which sets the same
							// state on headerInfo.
							if (!isFinishing()) {
								EventBusUtils.post(new TitledEvent(headerInfo.getAccountUuid(), followNow));
								headerInfo.setFollow(followNow ? "1" : "0");
								view.setSelected(followNow);
								if (view instanceof TextView) {
									((TextView) view).setText(followNow ? "已关注" : "+ 关注");
								}

								ToastUtils.showShort(followNow ? "关注成功" : "取消关注成功");
								// Rebinds the list header item so its follow button matches the
								// title-bar button.
								headerBinder.boundHolder.bindHeader(headerInfo);
							}
						}

						@Override
						public void onFailure(boolean responseSuccessful, @NonNull IResponseInfo responseInfo) {
							// Shows the server message only when the ticket has not expired, no
							// error dialog is shown, and the message is not empty.
							if (!responseInfo.isResponseTicketExpire() && !responseInfo.isShowErrorDialog()) {
								if (!StringUtils.isEmpty(responseInfo.getResponseMsg())) {
									ToastUtils.showShort(responseInfo.getResponseMsg());
								}
							}
						}
					});
		}
	}

	@Override
	public void showHomePage(PersonHomePageBean pageBean) {
		if (pageBean == null) {
			return;
		}

		// The nickname always comes from the newest page, but the button state comes from the kept
		// headerInfo.
		PersonHeaderInfo headerInfo = pageBean.getHeaderInfo();
		if (headerInfo == null) {
			return;
		}
		if (this.headerInfo == null) {
			this.headerInfo = headerInfo;
		}
		mTvUserPersonHomeTitle.setText(headerInfo.getNickname());

		// A blacklisted user gets the selected unblock label ("解除黑名单"); otherwise selection and
		// label follow isFollow.
		if("1".equals(this.headerInfo.getIsBlack())) {
			mBtnUserPersonHomeFollow.setText("解除黑名单");
			mBtnUserPersonHomeFollow.setSelected(true);
		}else {
			mBtnUserPersonHomeFollow.setSelected(this.headerInfo.isFollow());
			mBtnUserPersonHomeFollow.setText(this.headerInfo.isFollow() ? "已关注" : "+ 关注");
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The tag is this instance's toString(), so only players tagged with this activity are
		// resumed, paused or released.
		VideoPlayerManager.getInstance().resumeByTag(toString());
	}

	@Override
	public void onPause() {
		super.onPause();
		VideoPlayerManager.getInstance().pauseByTag(toString());
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so events stop arriving once the activity is
        // destroyed.
        EventBusUtils.unregister(this);
        VideoPlayerManager.getInstance().releaseByTag(toString());
    }

	/**
	 * Redraws the button from the current headerInfo without changing it.
	 */
	public void onEventMainThread(FollowRefreshEvent refreshEvent) {
		if (headerInfo == null) {
			return;
		}
		mBtnUserPersonHomeFollow.setSelected(headerInfo.isFollow());
		mBtnUserPersonHomeFollow.setText(headerInfo.isFollow() ? "已关注" : "+ 关注");
	}

	public void onEventMainThread(TitledEvent titledEvent) {
		// Only events whose key equals this user's account uuid change the stored follow state and
		// the button.
		if (headerInfo != null && headerInfo.getAccountUuid().equals(titledEvent.getKey())) {
			headerInfo.setFollow(titledEvent.isEnabled() ? "1" : "0");
			mBtnUserPersonHomeFollow.setSelected(headerInfo.isFollow());
			mBtnUserPersonHomeFollow.setText(headerInfo.isFollow() ? "已关注" : "+ 关注");
		}
	}

	public void onEventMainThread(BooleanFlagEvent booleanFlagEvent){
		if (headerInfo == null) {
			return;
		}
		// The event's flag is passed as add: true adds the user to the blacklist and false removes
		// them.
		setBlacklist(booleanFlagEvent.isFlag(), headerInfo.getAccountUuid());
	}

	public void setBlacklist(final boolean add, String blackAccountId) {
		OkHttpUtils.post(VideoApiUrls.handleBlackListUrl).params("ticket_id", BaseAccountHelper.getInstance().getTicketId())
				.params("black_uuid", blackAccountId)
				.params("status", add ? "1" : "0")
				.execute(new GsonCallBack<Object>() {
					@Override
					public void onSuccess(boolean successful, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
						// On success the alert message from the response is shown if it is not
						// blank, otherwise a default text for add or remove.
						headerInfo.setIsBlack(add ? "1" : "0");
						String message = add ? "加入黑名单成功" : "解除黑名单成功";
						ToastUtils.showLong(!StringUtils.isTrimEmpty(responseInfo.getAlertMsg()) ? responseInfo.getAlertMsg() : message);
						if (headerBinder.boundHolder != null) {
							updateFollowButton(headerBinder.boundHolder.mBtnFollow, add);
						}
						updateFollowButton(mBtnUserPersonHomeFollow, add);
					}

					// Blacklisted shows the selected unblock label; removal always shows the
					// unselected "+ 关注" label, whatever the earlier follow state was.
					private void updateFollowButton(Button button, boolean isBlack) {
						if (button != null) {
							button.setSelected(isBlack);
							button.setText(isBlack ? "解除黑名单" : "+ 关注");
						}
					}

					@Override
					public void onFailure(boolean responseSuccessful, @NonNull IResponseInfo responseInfo) {
						if (!responseInfo.isResponseTicketExpire()) {
							// Unless the ticket has expired, shows the response message, passing a
							// default failure text for add or remove.
							ToastUtils.showLong(responseInfo.getResponseMsg(add ? "加入黑名单失败" : "解除黑名单失败"));
						}
					}
				});
	}
}
