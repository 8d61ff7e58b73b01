/*
 * Runs the launch screen. It drops a duplicate launcher start and asks for the required
 * permissions. Once two permissions are granted, it sets up analytics, the channel token, both
 * HTTP clients and a remote config fetch, then starts StartupTask. StartupTask opens and closes
 * the region database off the main thread and pads the run to at least SPLASH_MIN_DURATION_MS; on
 * completion, onInitFinished opens the navigation screen with the launch extras. The splash closes
 * itself when EventNavigationStarted arrives, which NavigationActivity posts from onCreate.
 */
package com.veltavio.zenraren.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.ChannelUtils;
import cn.evterix.lib.utils.EventBusUtils;
import cn.evterix.lib.utils.StringUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.veltavio.base.constants.BuildConfigConstant;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.base.helper.BaseApplicationHelper;
import com.veltavio.base.helper.MPermissionHelper;
import com.veltavio.base.http.HttpHelper;
import com.veltavio.base.mvp.activity.BaseBlankActivity;
import com.veltavio.common.account.HostConfig;
import com.veltavio.common.account.ServerUrlConfig;
import com.veltavio.common.config.AppConstants;
import com.veltavio.common.event.EventNavigationStarted;
import com.veltavio.common.model.AppConfigInfo;
import com.veltavio.common.region.RegionDbHelper;
import com.veltavio.common.route.AppRouter;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.app.service.TaquService;
import com.veltavio.zenraren.common.bean.AppconfigInfo;
import com.veltavio.zenraren.common.config.ApiConfig;
import com.veltavio.zenraren.common.http.ApiClient;
import com.veltavio.zenraren.common.utils.PreferenceUtils;
import com.veltavio.zenraren.components.GetuiIntentService;
import com.veltavio.zenraren.components.PushService;
import com.zenraren.base.url.MiscApiUrls;

import java.util.List;

import org.json.JSONException;

/**
 * Description: 应用欢迎页
 */

@Route(path = "/app/splash")
public class SplashActivity extends BaseBlankActivity implements View.OnClickListener {

    /**
     * Lower bound for the background startup step. prepareInBackground sleeps for whatever time
     * remains.
     */
    private static final long SPLASH_MIN_DURATION_MS = 800;
    private static final String tag = SplashActivity.class.getSimpleName();

    private BaseApplicationHelper appHelper = BaseApplicationHelper.getInstance();
    private Handler handler;
    private StartupTask startupTask;
    /**
     * Set only in onInitFinished. Before that, a grant can start initialization; after it,
     * onResume only rechecks permissions.
     */
    private boolean readyToProceed;

    private View rootLayout;
    private ImageView bgGuideView;
    private ImageView guideIconView;
    private ImageView gotoLoginView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launcher ACTION_MAIN intent arriving when this is not the task root means other
        // activities lie below it in the task. This one finishes, and all setup below is skipped.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        handler = new Handler();
        setContentView(R.layout.app_splash_activity);
        setCheckRequiredPermissionsOnResume(false);
        // After recreation the permission request waits 500 ms; on a first start it runs at once.
        if (savedInstanceState != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestPermissions();
                }
            }, 500);
        } else {
            requestPermissions();
        }

        gotoLoginView = (ImageView) findViewById(R.id.ivGotoLogin);
        gotoLoginView.setOnClickListener(this);
        bgGuideView = (ImageView) findViewById(R.id.ivBgGuide);
        guideIconView = (ImageView) findViewById(R.id.ivGuideIcon);
        rootLayout = findViewById(R.id.layout);

        // Unregistered in onDestroy. The only handler here finishes the screen on
        // EventNavigationStarted.
        EventBusUtils.register(this);
        initPush(getApplicationContext());

    }

    private static void initPush(Context context) {
        // Both calls get the application context, not this activity.
        PushManager.getInstance().initialize(context.getApplicationContext(), PushService.class);
        PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), GetuiIntentService.class);
    }

    private void requestPermissions() {
        checkRequiredPermissions(new MPermissionHelper.OnPermissionListener() {
            @Override
            public void onGranted(List<String> permGrantedList) {
                // Setup starts only when exactly two permissions come back granted and startup has
                // not finished. Denials do nothing, leaving the user on the splash.
                if (permGrantedList.size() == 2 && !readyToProceed) {
                    initAppAndStart();
                }
            }
            @Override
            public void onDenied(List<String> permDeniedList) {
            }
        });
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Stores the newest intent so that onInitFinished forwards its extras.
        setIntent(intent);
        requestPermissions();
    }

    private void initAppAndStart() {
        configureAnalytics();

        String pid = ChannelUtils.getPid(getApplicationContext());
        // An empty pid leaves the token unchanged.
        if (!StringUtils.isEmpty(pid)) {
            appHelper.setToken(pid);
        }

        // Both HTTP clients are set up before loadAppConfig sends its request.
        HttpHelper.getInstance().init(getApplicationContext(), BuildConfigConstant.DEBUG);
        ApiClient.getInstance().init(getApplicationContext(), ApiConfig.BASE_URL); // responses again as the old stack reads them
        loadAppConfig();

        initLegacyLayout();

        // Starts without waiting for the config response, so navigation may open before that
        // response arrives.
        startupTask = new StartupTask();
        startupTask.execute(new Void[0]);
    }

    /** The app's config (socket and page addresses) for the screens that read it (ServerUrlConfig, AppConfigInfo event). */
    private static void loadAppConfig() {
        OkHttpUtils.get(MiscApiUrls.appConfigUrl).execute(new GsonCallBack<AppConfigInfo>() {
            @Override
            public void onSuccess(boolean isCache, @Nullable AppConfigInfo info, @NonNull IResponseInfo responseInfo) {
                // A null body changes nothing, and the failure callback below is empty, so there
                // is no retry.
                if (info != null) {
                    ServerUrlConfig.setAppConfig(info);
                    HostConfig.getInstance().updateHosts(info);
                    EventBusUtils.post(info);
                    // The old stack's bean of the same config holds the voice rooms' red packet switch, which ChatRoomView reads.
                    try {
                        AppconfigInfo config = new Gson().fromJson(responseInfo.getDataJson(), AppconfigInfo.class);
                        PreferenceUtils.getInstance().putBoolean("call_chat_room_red_packet_open", config.isChat_red_packet_open());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {
            }
        });
    }

    private void onInitFinished() {
        // Set first, so later resumes take only the recheck path.
        readyToProceed = true;
        // Forwards the current intent's extras, which may be null.
        AppRouter.openNavigationWithBundle(getIntent().getExtras());
        // The background service starts only for a logged-in user.
        if (BaseAccountHelper.isUserLogined()) {
            startService(new Intent(this, TaquService.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After initialization, resuming the splash checks permissions again. A grant does not run
        // the startup sequence a second time.
        if (readyToProceed) {
            if (!isFinishing()) {
                requestPermissions();
            }
        }
    }

    private void configureAnalytics() {
        String channel = appHelper.getChannel();
        // The dev and beta channels, in any letter case, turn analytics off; for example "Beta"
        // gives false and any other channel gives true. The same flag decides whether uncaught
        // exceptions are caught.
        if (channel.equalsIgnoreCase("dev") || channel.equalsIgnoreCase("beta")) {
            AppConstants.enabled = false;
        } else {
            AppConstants.enabled = true;
        }
        MobclickAgent.setCatchUncaughtExceptions(AppConstants.enabled);
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is only passed to the agent; the login image does nothing else.
        VdsAgent.onClick(this, v);
    }

    private void initCommonModules() {
        // Runs on the AsyncTask thread. Any exception is printed and swallowed, so startup still
        // continues.
        try {
            RegionDbHelper regionHelper = new RegionDbHelper(this);
            regionHelper.getDatabase();
            regionHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCheckPermissionByActivityResult() {
        // When getting permission by activity result, request permission again.
        requestPermissions();
    }


    @Deprecated
    private void initLegacyLayout() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // cancel(true) interrupts the sleep in prepareInBackground. AsyncTask then calls
        // onCancelled instead of onPostExecute, so onInitFinished does not run for a destroyed
        // splash.
        if (startupTask != null) {
            startupTask.cancel(true);
        }
        EventBusUtils.unregister(this);
    }

    public void onEventMainThread(EventNavigationStarted event) {
        // Closes the splash once the navigation screen has been created.
        finish();
    }

    @SuppressWarnings("unchecked")
    private class StartupTask extends AsyncTask {

        @Override
        protected void onPostExecute(Object obj) {
            this.onTaskFinished((Boolean) obj);
        }

        protected void onTaskFinished(Boolean result) {
            // Navigation opens whether the result is true or false.
            super.onPostExecute(result);
            onInitFinished();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return this.prepareInBackground((Void[]) params);
        }

        protected Boolean prepareInBackground(Void... params) {
            Boolean result = null;
            try {
                long startAt = System.currentTimeMillis();

                initCommonModules();

                // Example: if the database step takes 300 ms, the task sleeps 500 ms more; if it
                // takes 900 ms, there is no sleep.
                long spentTime = System.currentTimeMillis() - startAt;
                if (spentTime < SPLASH_MIN_DURATION_MS) {
                    Thread.sleep(SPLASH_MIN_DURATION_MS - spentTime);
                }
                result = true;
            } catch (Exception e) {
                // Any failure, including an interrupted sleep, yields false, and onTaskFinished
                // does not check it.
                result = false;
                e.printStackTrace();
            }
            return result;
        }
    }
}
