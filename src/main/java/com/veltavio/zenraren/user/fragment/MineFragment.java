/*
 * Drives the signed-in user's own profile page. It binds the header, counters and menu rows, sends
 * each row tap to a router, and fades the title bar as the content scrolls or is pulled down.
 * MinePresenter is built with this fragment as its MineView and asked to load. The showMenuInfo,
 * showLiveInfo, showRelation, showCallStatus and setRefreshComplete callbacks write the results
 * into the views. Cached AccountHelper values fill the name, sex and host rows first, and
 * showMenuInfo and showCallStatus write certification and call-host state back into AccountHelper.
 * Event bus registration in onCreate and removal in onDestroy bracket the three onEventMainThread
 * handlers, which ask the presenter to reload.
 */
package com.veltavio.zenraren.user.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.utils.StringUtils;
import cn.evterix.library.widget.ZenraRenPullHead;
import cn.evterix.library.widget.PtrTaquFrameLayout;
import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.bean.UserLiveAccountInfo;
import com.veltavio.zenraren.common.api.RouterPaths;
import com.veltavio.zenraren.common.event.EventAccountLogin;
import com.veltavio.zenraren.common.event.EventCertification;
import com.veltavio.zenraren.common.event.call.EventCallHostStatus;
import com.veltavio.zenraren.common.event.call.EventRequestOnlineStatus;
import com.veltavio.zenraren.common.fragment.BaseFragment;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.router.AppRouter;
import com.veltavio.zenraren.common.router.CallRouter;
import com.veltavio.zenraren.common.router.PageRouter;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.ColorUtils;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.widget.ScrollChangeScrollView;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.contract.MineView;
import com.veltavio.zenraren.user.bean.MyCallStatus;
import com.veltavio.zenraren.user.bean.SimpleInfoOfMyMenu;
import com.veltavio.zenraren.user.bean.UserMyRelation;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

@Instrumented
public class MineFragment extends BaseFragment implements View.OnClickListener, ZenraRenPullHead.OnUIPositionChangeListener, ScrollChangeScrollView.ScrollViewListener, MineView {

    /**
     * Created in bindViews rather than onCreate, so it stays null between event bus registration
     * and initView; the event handlers check for that.
     */
    private com.veltavio.zenraren.user.presenter.MinePresenter presenter;

    private PtrTaquFrameLayout ptrFrameLayout;
    private LinearLayout titleLayout;
    private TextView titleText;

    private PPAvatarDraweeView avatarView;
    private ScrollChangeScrollView scrollView;
    private TextView nameText;
    private ImageView sexImage;
    private TextView addressText;
    private TextView followNumText;
    private TextView fansNumText;
    private TextView friendNumText;

    private TextView levelText;
    private TextView wealthLevelText;
    private RelativeLayout liveLayout;
    private RelativeLayout callSettingLayout;
    private TextView callStatusText;
    private TextView tqBeanNumText;

    private TextView authHintText;
    /**
     * Last certification flag from showMenuInfo. It is false until menu data arrives, so an early
     * tap on the auth row opens certification.
     */
    private boolean certified;

    /**
     * Kept so onPositionChanged can tell whether a fade is still running and avoid starting
     * another.
     */
    private android.animation.ObjectAnimator alphaAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events can arrive from this point on, possibly before initView has built the presenter.
        EventBusUtils.register(this);
    }

    @Override
    protected void initView(View view, Bundle intentData) {
        // Must run first: it creates the presenter and finds the views that the load callbacks and
        // refreshAccountInfo write into.
        bindViews(view);
        presenter.loadData();
        // Shows cached account values at once; the presenter callbacks later overwrite the name,
        // sex and live row with loaded data.
        refreshAccountInfo();
    }

    private void bindViews(View view) {
        presenter = new com.veltavio.zenraren.user.presenter.MinePresenter(this);
        ptrFrameLayout = (PtrTaquFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        // A pull is allowed only when the content cannot scroll further up. Releasing it reloads
        // through the presenter, and setRefreshComplete ends the refresh.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame, android.view.View content, android.view.View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout ptrFrameLayout) {
                presenter.loadData();
            }
        });
        ptrFrameLayout.setOnUIPositionChangeListener(this);
        titleLayout = (LinearLayout) view.findViewById(R.id.llTitle);
        avatarView = (PPAvatarDraweeView) view.findViewById(R.id.avatarImg);
        avatarView.setOnClickListener(this);
        scrollView = (ScrollChangeScrollView) view.findViewById(R.id.pullScrollow);
        scrollView.setScrollViewListener(this);

        nameText = (TextView) view.findViewById(R.id.tvAccountName);
        sexImage = (ImageView) view.findViewById(R.id.ivAccountSex);
        addressText = (TextView) view.findViewById(R.id.tvAccountAddress);
        followNumText = (TextView) view.findViewById(R.id.tvMyFollowNum);
        fansNumText = (TextView) view.findViewById(R.id.tvMyFansNum);
        friendNumText = (TextView) view.findViewById(R.id.tvMyFriendNum);

        levelText = (TextView) view.findViewById(R.id.tvAccountLeve);
        wealthLevelText = (TextView) view.findViewById(R.id.tvWealthLeve);
        liveLayout = (RelativeLayout) view.findViewById(R.id.rlMyLive);
        callSettingLayout = (RelativeLayout) view.findViewById(R.id.rlCallHostSetting);
        callStatusText = (TextView) view.findViewById(R.id.tvCallHostStatus);

        tqBeanNumText = (TextView) view.findViewById(R.id.tvMyTqBeanNum);
        authHintText = (TextView) view.findViewById(R.id.tvAuthHint);
        titleText = (TextView) view.findViewById(R.id.tvTitle);

        view.findViewById(R.id.llMyFollow).setOnClickListener(this);
        view.findViewById(R.id.llMyFans).setOnClickListener(this);
        view.findViewById(R.id.llMyFriend).setOnClickListener(this);

        view.findViewById(R.id.rlAccountLeve).setOnClickListener(this);
        view.findViewById(R.id.rlWealthLeve).setOnClickListener(this);
        liveLayout.setOnClickListener(this);
        callSettingLayout.setOnClickListener(this);

        view.findViewById(R.id.rlTqBean).setOnClickListener(this);
        view.findViewById(R.id.rlMineGain).setOnClickListener(this);
        view.findViewById(R.id.rlMineAuth).setOnClickListener(this);

        view.findViewById(R.id.rlMyQa).setOnClickListener(this);
        view.findViewById(R.id.rlMySet).setOnClickListener(this);

        view.findViewById(R.id.topBgView).setOnClickListener(this);
    }

    private void refreshAccountInfo() {
        AccountHelper ah = AccountHelper.getInstance();
        nameText.setText(ah.getNickname());
        // Sex type "2" picks the female icon; any other value, null included, picks the male one.
        sexImage.setImageResource("2".equals(ah.getSexType()) ? R.drawable.user_ic_12_female : R.drawable.user_ic_12_male);
        liveLayout.setVisibility(ah.isLiveHost() ? View.VISIBLE : View.GONE);
        // The call-host row follows the cached flag until showCallStatus updates it.
        callSettingLayout.setVisibility((!ah.isCallHost()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setRefreshComplete(boolean isOnlyTime) {
        ptrFrameLayout.refreshComplete();
    }

    @Override
    public void showMenuInfo(SimpleInfoOfMyMenu menu) {
        avatarView.setImageFromUrl(menu.getAvatar());
        nameText.setText(menu.getNickname());
        sexImage.setImageResource("2".equals(menu.getSexType()) ? R.drawable.user_ic_12_female : R.drawable.user_ic_12_male);
        // String.replace removes every 市 in the city name, not only a trailing one; an empty city
        // shows the not-set text instead.
        if (!StringUtils.isEmpty(menu.getCity())) {
            addressText.setText(menu.getCity().replace("市", ""));
        } else {
            addressText.setText("未设置");
        }

        // Stored for onClick, which shows a message instead of opening certification once this is
        // true.
        certified = menu.isCertification();
        if (certified) {
            authHintText.setText("已认证");
            authHintText.setTextColor(getResources().getColor(R.color.g2));
        } else {
            authHintText.setText("未认证");
            authHintText.setTextColor(getResources().getColor(R.color.c1_1));
        }
        // Written into the shared AccountHelper singleton on every menu load, so the stored value
        // follows the latest menu reply.
        AccountHelper.getInstance().setZhimaCertification(menu.getZhimaCertification());

        // A level that parses below 10 gets 7dp of right padding and any other gets 5dp; for
        // example "9" gets 7dp and "12" gets 5dp.
        if (StringUtils.stringToInt(menu.getLevel()) < 10) {
            levelText.setPadding(0, 0, DensityUtils.dp2px(getContext(), 7.0F), 0);
        } else {
            levelText.setPadding(0, 0, DensityUtils.dp2px(getContext(), 5.0F), 0);
        }
        levelText.setText(menu.getLevel());
    }

    @Override
    public void showLiveInfo(UserLiveAccountInfo info) {
        // The host flag from live info overrides the cached one that refreshAccountInfo applied.
        liveLayout.setVisibility(info.isHost() ? View.VISIBLE : View.GONE);
        // Same padding rule as the account level: below 10 uses 7dp, otherwise 5dp.
        if (StringUtils.stringToInt(info.getWealth_level()) < 10) {
            wealthLevelText.setPadding(0, 0, DensityUtils.dp2px(getContext(), 7.0F), 0);
        } else {
            wealthLevelText.setPadding(0, 0, DensityUtils.dp2px(getContext(), 5.0F), 0);
        }
        wealthLevelText.setText(info.getWealth_level());
        // The bean count is inserted as given; a null count prints as the text null.
        tqBeanNumText.setText(String.format("%s趣豆", info.getTqbean()));
    }

    @Override
    public void showRelation(UserMyRelation r) {
        followNumText.setText(r.getFollowCount());
        fansNumText.setText(r.getFansCount());
        friendNumText.setText(r.getFriendCount());
    }

    @Override
    public void showCallStatus(MyCallStatus status) {
        // A status outside 0, 1 and 2 leaves the row and the host flag unchanged. A non-caller
        // hides the row and clears the cached host flag.
        if (!status.isCaller()) {
            // 不是接线员，则隐藏开聊选项
            callSettingLayout.setVisibility(View.GONE);
            AccountHelper.getInstance().setCallHost(false);
        } else if ("0".equals(status.getStatus())) {// 0未开聊1开聊2后台禁聊
            callSettingLayout.setVisibility(View.VISIBLE);
            AccountHelper.getInstance().setCallHost(true);
            callStatusText.setText("未开聊");
        } else if ("1".equals(status.getStatus())) {// 0未开聊1开聊2后台禁聊
            callSettingLayout.setVisibility(View.VISIBLE);
            AccountHelper.getInstance().setCallHost(true);
            callStatusText.setText("开聊中");
        } else if ("2".equals(status.getStatus())) {// 0未开聊1开聊2后台禁聊
            callSettingLayout.setVisibility(View.VISIBLE);
            AccountHelper.getInstance().setCallHost(true);
            callStatusText.setText("禁播");
        }
        //注册打电话的信息
        if (AccountHelper.getInstance().isCallHost()) {
            // The flag is read after the branches, so for an unrecognised status the event is
            // posted only if the flag was already true.
            EventBusUtils.getDefault().post(new EventRequestOnlineStatus());
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the VdsAgent instrumentation before routing by view id.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.llMyFollow) {
            ProfileRouter.toMyFollow();
        } else if (id == R.id.llMyFans) {
            ProfileRouter.toMyFans();
        } else if (id == R.id.llMyFriend) {
            ProfileRouter.toMyFriends();

        } else if (id == R.id.rlAccountLeve) {
            PageRouter.toWebPage(RouterPaths.ACCOUNT_LEVEL, "账号等级");
        } else if (id == R.id.rlWealthLeve) {
            AppRouter.toWealthLevel();//我的财富
        } else if (id == R.id.rlMyLive) {
            AppRouter.toMyLive();//直播管理
        } else if (id == R.id.rlCallHostSetting) {
            CallRouter.toCallHostSetting();

        } else if (id == R.id.rlTqBean) {
            AppRouter.toTqBean();
        } else if (id == R.id.rlMineGain) {
            ProfileRouter.toMineGain();

        } else if (id == R.id.rlMineAuth) {
            // Uses the flag from the last showMenuInfo call, which is false before any menu data
            // has loaded.
            if (certified) {
                DialogUtils.showMessage(getContext(), "您已通过实名认证", false);
            } else {
                ProfileRouter.toCertification(false);
            }
        } else if (id == R.id.rlMyQa) {
            PageRouter.toWebPage(RouterPaths.HELP_CENTER, "帮助中心");
        } else if (id == R.id.rlMySet) {
            ProfileRouter.toSettings();
        } else if (id == R.id.avatarImg || id == R.id.topBgView) {
            // Both the avatar and the header background open the current account's own home page.
            ProfileRouter.toPersonalHomePage(AccountHelper.getInstance().getAccountId());
        }
    }

    @Override
    public void onScrollChanged(ScrollChangeScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (y >= 0) {
            // Undoes any fade-out that onPositionChanged left behind.
            titleLayout.setAlpha(1f);
            // Opacity grows linearly with scroll: y=51 gives 51/255 = 0.2, and any y of 255 or
            // more clamps to 1, which is fully opaque white; the title text takes the same alpha.
            float alpha = ColorUtils.clamp(y / 255f, 0, 1);
            titleLayout.setBackgroundColor(ColorUtils.withAlpha(alpha, Color.WHITE));
            titleText.setAlpha(alpha);
        } else {
            // A negative y keeps the bar fully opaque and leaves the title text alpha as it was.
            titleLayout.setBackgroundColor(ColorUtils.withAlpha(1f, Color.WHITE));
        }
    }

    @Override
    public void onPositionChanged(float offset) {
        if (offset > 0) {
            // Starts a 100 ms fade from 1 to 0 only when no fade is running and the bar is not
            // already invisible, so repeated position updates during one pull don't restart it.
            if ((alphaAnimator == null || !alphaAnimator.isRunning()) && titleLayout.getAlpha() != 0f) {
                alphaAnimator = android.animation.ObjectAnimator.ofFloat(titleLayout, "alpha", 1f, 0f);
                alphaAnimator.setDuration(100);
                alphaAnimator.start();
            }
        } else {
            // Any offset of zero or less snaps the bar back to opaque.
            titleLayout.setAlpha(1f);
        }
    }

    @Override
    protected void onRetry(View view) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_mine;
    }

    public void onEventMainThread(EventAccountLogin e) {
        // Guards against events that arrive after onCreate registers but before initView creates
        // the presenter.
        if (presenter != null) {
            presenter.loadData();
        }
    }

    public void onEventMainThread(EventCallHostStatus e) {
        // Same guard as the login handler; only the call-status request is repeated.
        if (presenter != null) {
            presenter.refreshCallStatus();
        }
    }

    public void onEventMainThread(EventCertification e) {
        // Same guard as the login handler; only the certification request is repeated.
        if (presenter != null) {
            presenter.refreshCertification();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBusUtils.unregister(this);
    }

}
