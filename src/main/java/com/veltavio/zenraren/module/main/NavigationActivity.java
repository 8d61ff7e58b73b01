/*
 * Hosts the main screen: a bottom tab bar built from tabTags, a publish button, and an unread
 * badge on the TAG_IM tab. onCreate builds the tabs before routing any deep link from the launch
 * intent, then posts EventNavigationStarted, and the splash screen answers that event by
 * finishing. tabSelect holds the last accepted tab. selectTab, onTabChanged and the login result
 * in onActivityResult work through tabSelect and pendingTabTag, so IM only opens once login has
 * succeeded. The badge is refreshed on resume, on message events and when the IM socket reports
 * ready.
 */
package com.veltavio.zenraren.module.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.EventBusUtils;
import cn.evterix.lib.utils.MainThreadHandler;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galrivex.videoplayer.VideoPlayerConfig;
import com.galrivex.videoplayer.VideoPlayerManager;
import com.umeng.socialize.UMShareAPI;
import com.veltavio.base.event.EventAccountLogin;
import com.veltavio.base.event.EventAccountLoginOut;
import com.veltavio.base.event.EventTicketExpire;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.base.helper.BaseApplicationHelper;
import com.veltavio.base.mvp.activity.BaseBlankActivity;
import com.veltavio.common.callback2.LoginChecker;
import com.veltavio.common.account.ImHelper;
import com.veltavio.common.account.ImNetworkHelper;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.AppConstants;
import com.veltavio.common.event.EventFinishActivity;
import com.veltavio.common.event.message.EmptyMessage;
import com.veltavio.common.event.message.PlaceholderMessage;
import com.veltavio.common.event.EventRequestResultOk;
import com.veltavio.common.event.EventNavigationStarted;
import com.veltavio.common.event.EventAttentionTabSelected;
import com.veltavio.common.event.EventIndexTabSelected;
import com.veltavio.common.route.MomentRouter;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.social.SocialActions;
import com.veltavio.common.ui.ToastHelper;
import com.veltavio.common.ui.SchemeRouter;
import com.veltavio.imbase.QimClient;
import com.veltavio.imbase.socket.Response;
import com.veltavio.imbase.socket2.MessageListener;
import com.veltavio.imbase.db.TalkListRepository;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.dialog.CreateOperatorDialog;
import com.veltavio.zenraren.event.SwitchEvent;
import com.veltavio.zenraren.helper.TabUtils;
import com.veltavio.zenraren.module.user.activity.EditPersonalActivity;
import com.veltavio.zenraren.receiver.NetworkConnectionReceiver;
import com.veltavio.zenraren.widget.MyFragmentTabHost;

/**
 * Description: 主导航容器
 */
@Route(path = "/app/navigation")
public class NavigationActivity extends BaseBlankActivity implements View.OnClickListener, TabHost.OnTabChangeListener, MessageListener {

    public static final String tabSelectParam = "intent_param_tab_select";

    /**
     * Tag of the last accepted tab. The empty default matches no tag, so selectTab with it shows
     * index 0.
     */
    @Autowired(name = "tabSelect")
    String tabSelect = "";

    private MyFragmentTabHost tabHost;
    /**
     * Assigned only when createTabView builds the TAG_IM tab, which both tab arrays contain.
     * updateUnreadBadge writes to it, so it must not run before setupTabs.
     */
    private TextView imUnreadCountView;
    private MainThreadHandler uiHandler = new MainThreadHandler();
    /**
     * Array order is the tab index order that indexOfTag returns. setupTabs may replace the array
     * before any tab is added.
     */
    private String[] tabTags = {"TAG_CP", "TAG_INDEX", "TAG_ADD", "TAG_LIVE", "TAG_IM"};
    private View publishButton;
    /**
     * Time of the last back press that showed the exit toast. 0 means there has been none yet.
     */
    private long lastBackPressTime;
    private String pendingTabTag; //延迟到当前selectTab后，切换的tab

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setContentView(R.layout.navigation_layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.g7)));
        // Tabs must exist before handleIntent, selectTab or the badge update touch tabHost or
        // imUnreadCountView.
        setupTabs();
        initPublishButton();
        BaseApplicationHelper.getInstance().hasNavBar(this); //判断底部是否有导航按钮
        // Tells bus listeners the main screen is up. SplashActivity finishes itself on this event.
        EventBusUtils.getEventBus().post(new EventNavigationStarted());
        VideoPlayerConfig.init(this);
        QimClient.init(this);
        // The listener is removed in onDestroy. onSocketReady is its callback here.
        QimClient.addMessageListener(this);
        // Routes any deep link carried by the launch intent; this runs after the tabs exist, so a
        // route that switches tabs has a tab host to act on. A screen made again (the phone turned) followed it already.
        if (savedInstanceState == null) handleIntent(getIntent());
        EditPersonalActivity.initView(null);
        // Paired with unregisterNetworkReceiver in onDestroy.
        registerNetworkReceiver();
    }

    private void initPublishButton() {
        publishButton =  findViewById(R.id.ivPublish);
        publishButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // An intent delivered to the running screen gets the same deep-link routing as a fresh
        // launch, without the saved-state check.
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadBadge();
    }

    private NetworkConnectionReceiver networkReceiver;

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(NetworkConnectionReceiver.ACTION);
        networkReceiver = new NetworkConnectionReceiver();
        registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        // Null if onCreate never reached registration, so nothing is unregistered then.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    public void handleIntent(Intent i) {
        if (i != null) {
            // relaction takes precedence: when that key is present, notification_data is never
            // read, even if relaction is empty. Example: an intent with relaction set to "" and a
            // non-empty notification_data routes nothing.
            if (i.hasExtra("relaction")) {
                String data = i.getStringExtra("relaction");
                if (!TextUtils.isEmpty(data)) {
                    SchemeRouter.route(data);
                }
            } else if (i.hasExtra("notification_data")) {
                String data = i.getStringExtra("notification_data");
                if (!TextUtils.isEmpty(data)) {
                    SchemeRouter.route(data);
                }
            }

        }
    }

    private void updateUnreadBadge() {
        // Asks the repository for the total unread count. A count above zero shows the badge, and
        // zero or less hides it; only visibility is changed here.
        TalkListRepository.getTotalUnread(new TalkListRepository.IntCallback() {
            @Override
            public void onCount(int count) {
                if (count > 0) {
                    imUnreadCountView.setVisibility(View.VISIBLE);
                } else {
                    imUnreadCountView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupTabs() {
        // For one channel value, and only once AppConstants.initialized is set, TAG_LIVE is
        // dropped and a TAG_NONE placeholder fills the fifth slot.
        if (AppConstants.initialized && TextUtils.equals("huawei", BaseApplicationHelper.getInstance().getChannel())) {
            tabTags = new String[]{"TAG_CP", "TAG_INDEX", "TAG_ADD", "TAG_IM", "TAG_NONE"};
        }
        //findViewById
        tabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        //delete divider
        tabHost.getTabWidget().setStripEnabled(false);
        tabHost.getTabWidget().setDividerDrawable(null);
        tabHost.getTabWidget().setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // TAG_NONE is given a click listener. The listener shows a toast and then calls selectTab
        // with the last accepted tag.
        tabHost.setClickItem("TAG_NONE");
        tabHost.setOnTabClickListener(new MyFragmentTabHost.OnTabClickListener() {
            @Override
            public void onTabClick(String tabTag) {
                ToastUtils.showShort("尽请期待");
                selectTab(tabSelect);
            }
        });
        tabHost.setOnTabChangedListener(this);
        //add tab
        for (int i = 0; i < tabTags.length; i++) {
            String tag = tabTags[i];
            View itemLayout = createTabView(tag);
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(itemLayout);
            tabHost.addTab(tabSpec, TabUtils.getTabFragmentClass(tag), null);
        }
    }

    private View createTabView(String tag) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_navigation_tab_view, null);
        TextView title = (TextView) view.findViewById(R.id.tvTabViewNavigation);
        ImageView imageView = (ImageView) view.findViewById(R.id.imgTab);
        title.setText(TabUtils.getTabTitle(tag));
        imageView.setImageResource(TabUtils.getTabIcon(tag));
        // The add tab shows its icon only. For the IM tab, the badge view is kept for
        // updateUnreadBadge.
        if (tag.equals("TAG_ADD")) {
            title.setVisibility(View.GONE);
        }else if ("TAG_IM".equals(tag)) {
            imUnreadCountView = (TextView) view.findViewById(R.id.tvCountNavigation);
        }
        return view;
    }

    @Override
    public void onTabChanged(String tabTag) {
        // Any playing video is released on every switch, including the reverting switch after a
        // login redirect.
        VideoPlayerManager.getInstance().release();
        if (TextUtils.equals("TAG_INDEX", tabTag)) {
            EventBusUtils.post(new EventIndexTabSelected());
        } else if (TextUtils.equals("TAG_ATTENTION", tabTag)) {
            EventBusUtils.post(new EventAttentionTabSelected());
        } else if (TextUtils.equals("TAG_IM", tabTag)) {
            // IM is refused without login: login starts, the tag is parked in pendingTabTag for
            // onActivityResult, and selectTab restores the previous tag. The return skips the
            // update below, so tabSelect still holds the old tag when selectTab reads it.
            if (!UserAccountInfo.isUserLogined()) {
                UserRouter.loginWithTicketCheck(false);
                pendingTabTag = tabTag;
                selectTab(tabSelect); //返回上一个tag
                return;
            } else {
                // When logged in, pending private-message notifications are cleared as the IM tab
                // opens.
                QimClient.getNotificationHelper().cancelNotification("private_msg");
            }
        }
        tabSelect = tabTag; //update last selected tag.
    }

    public void clearBackStack() {
        // The count is read once. Each pass pops by the id of entry i, inclusive of that entry.
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < backStackEntryCount; i++) {
            int id = getSupportFragmentManager().getBackStackEntryAt(i).getId();
            getSupportFragmentManager().popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void onEventMainThread(EventTicketExpire event) {
        if (event != null) {
            // Clears the stored account, then opens login with the flag set to true, unlike the
            // false used elsewhere in this class.
            UserAccountInfo.getInstance().clearAccount();
            UserRouter.loginWithTicketCheck(true);
        }
    }

    public void onEventMainThread(EventFinishActivity event) {
        // Matches on this screen's route path, so the event must carry "/app/navigation" to close
        // it.
        if ("/app/navigation".equals(event.getActivityClassName())) {
            Log.i("NavigationActivity", "onEventMainThread: EventFinishActivity");
            finish();
        }
    }

    public void onEventMainThread(SwitchEvent event) {

    }

    /**
     * Both message events only refresh the badge.
     */
    public void onEventMainThread(EmptyMessage message) {
        updateUnreadBadge();
    }

    public void onEventMainThread(PlaceholderMessage message) {
        updateUnreadBadge();
    }

    public void onEventMainThread(EventAccountLoginOut event) {
        // After logout, the index tab is selected, then IM is reconnected and push settings
        // reload.
        selectTab("TAG_INDEX");
        ImHelper.forceConnect();
        ImHelper.loadPushSettings();
    }

    public void onEventMainThread(EventAccountLogin event) {
        SocialActions.loadHostInfo();
        ImNetworkHelper.fetchUnreadMessages();
        ImHelper.loadPushSettings();
    }



    @Override
    public void onBackPressed() {
        // In full screen, back does nothing here. Otherwise two presses less than 500 ms apart
        // exit: presses at 1000 and 1300 exit; presses at 1000 and 1600 store 1600 and show the
        // toast again. The first press always toasts because lastBackPressTime starts at 0.
        if (!VideoPlayerManager.getInstance().isFullScreen()) {
            long current = System.currentTimeMillis();
            if (lastBackPressTime > 0 && (current - lastBackPressTime) < 500) {
                super.onBackPressed();
            } else {
                lastBackPressTime = current;
                ToastUtils.showLong("再按一次退出");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed to the share SDK first, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request code 1 with an OK result is rebroadcast as EventRequestResultOk.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            EventBusUtils.post(new EventRequestResultOk());
        } else if(requestCode == 1001) { //onTabChanged中的登陆回调
            // The parked tab opens only if login now holds. pendingTabTag is cleared either way,
            // so a later result cannot reopen IM.
            if (UserAccountInfo.isUserLogined() && !TextUtils.isEmpty(pendingTabTag)) {
                selectTab(pendingTabTag);
            }
            pendingTabTag = "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes each registration from onCreate: the bus, the network receiver and the IM
        // listener.
        EventBusUtils.unregister(this);
        unregisterNetworkReceiver();
        QimClient.removeMessageListener(this);
    }

    private void selectTab(String tabTag) {
        // tabSelect is set before switching, so onTabChanged compares against the new tag. An
        // unknown tag maps to index 0.
        tabSelect = tabTag;
        int index = getCurrentTabIndex();
        tabHost.setCurrentTab(index);
    }

    private int getCurrentTabIndex() {
        return indexOfTag(tabSelect);
    }

    /**
     * Linear search that returns 0 (TAG_CP) when the tag is not found. Example: "TAG_LIVE" gives 3
     * with the default array, but 0 with the channel array, which lacks it.
     */
    private int indexOfTag(String tabSelect) {
        for (int i = 0; i < tabTags.length; i++) {
            if (tabSelect.equals(tabTags[i])) {
                return i;
            }
        }
        return 0;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Only the publish button is handled.
        switch (view.getId()) {
            case R.id.ivPublish:
                openPublish();
                break;
        }
    }

    @Override
    public void onSocketReady(Response response) {
        // Delays the badge refresh by 200 ms through uiHandler rather than running it inside the
        // socket callback.
        uiHandler.runDelayed(new Runnable() {
            @Override
            public void run() {
                updateUnreadBadge();
            }
        }, 200);
    }

    public void openPublish() {
        // Four cases. With no login, the login screen opens. If the host flag is unset, host info
        // is fetched first and then decided on. Hosts get the creation dialog. Everyone else
        // publishes a moment after the login check.
        if (!BaseAccountHelper.isUserLogined()) {
            UserRouter.loginWithTicketCheck(false);
        } else if (UserAccountInfo.getInstance().isHostUnset()) {
            // After the fetch, the same host test as below decides. A failure shows the server
            // message or a fallback text and does nothing more.
            SocialActions.loadHostInfo(new SimpleCallback() {
                @Override
                public void onSuccess(boolean isCache, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
                    if (UserAccountInfo.getInstance().isHost()) {
                        CreateOperatorDialog.createAndShow(NavigationActivity.this);
                    } else {
                        new LoginChecker().setListener(new LoginChecker.LoginListener() {
                            @Override
                            public void onLogin() {
                                MomentRouter.openPublish();
                            }
                        }).checkLogined();
                    }
                }

                @Override
                public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
                    ToastHelper.showShortToast(responseInfo.getResponseMsg("获取失败"));
                }
            });
        } else if (UserAccountInfo.getInstance().isHost()) {
            CreateOperatorDialog.createAndShow(this);
        } else {
            new LoginChecker().setListener(new LoginChecker.LoginListener() {
                @Override
                public void onLogin() {
                    MomentRouter.openPublish();
                }
            }).checkLogined();
        }
    }
}
