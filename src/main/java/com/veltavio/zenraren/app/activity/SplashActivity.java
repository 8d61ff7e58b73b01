/*
 * Launch screen that waits for the required permissions, then initializes config, networking,
 * crash reporting and analytics SDKs, preloads local data off the main thread, and finally routes
 * a logged-in user onward or reveals a login entry. Control runs from onCreate to
 * checkPermissions, either at once or 500 ms later on recreation. Once both permissions are
 * granted it goes to initApp, which starts InitTask; InitTask's onPostExecute calls jumpToNext on
 * the main thread. The activity is registered on the event bus from onCreate until onDestroy, so
 * an EventFinishLoginActivity post closes it. A plain launcher tap on a task that already has a
 * root finishes immediately.
 */
package com.veltavio.zenraren.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import cn.evterix.lib.okhttp.utils.StringUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.app.init.AppInitializer;
import com.veltavio.zenraren.base.MPermissionHelper;
import com.veltavio.zenraren.base.activity.BaseBlankActivity;
import com.veltavio.zenraren.common.config.ApiConfig;
import com.veltavio.zenraren.common.config.AppConfig;
import com.veltavio.zenraren.common.data.LocalDataLoader;
import com.veltavio.zenraren.common.event.user.EventFinishLoginActivity;
import com.veltavio.zenraren.common.helper.AnalyticsHelper;
import com.veltavio.zenraren.common.helper.ScreenHelper;
import com.veltavio.zenraren.common.http.ApiClient;
import com.veltavio.zenraren.common.router.PageRouter;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.sdk.SdkInitializer;
import com.veltavio.zenraren.common.utils.AppInfoUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.LoginUtils;

import java.util.List;

@Instrumented
public class SplashActivity extends BaseBlankActivity implements View.OnClickListener {

    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Shared singleton holding the channel and environment; initApp writes the channel and
     * initCrashReporting reads the environment.
     */
    private ScreenHelper configHelper;

    /**
     * These guide views stay as laid out unless jumpToNext finds no logged-in user and makes them
     * visible.
     */
    private ImageView guideBackground;
    private ImageView guideIcon;
    private ImageView loginButton;
    private View rootLayout;

    /**
     * Null until permissions are granted; kept so onDestroy can cancel a preload that is still
     * running.
     */
    private InitTask initTask;

    public SplashActivity() {
        configHelper = ScreenHelper.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the early finish below, so the unregister in onDestroy still
        // has a matching register.
        EventBusUtils.register(this);

        // 已有任务栈时再次从桌面图标启动，直接关闭
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();

            // Only the exact launcher combination (MAIN action plus LAUNCHER category) is dropped;
            // any other intent reaching a non-root splash continues with normal start-up.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        setContentView(R.layout.app_activity_splash);
        // Turns off the base class's resume-time check, so checks happen only through onCreate,
        // onNewIntent and onCheckPermissionByActivityResult.
        setCheckRequiredPermissionsOnResume(false);
        // A restored instance defers the check by 500 ms; a fresh start checks at once.
        if (savedInstanceState != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPermissions();
                }
            }, 500);
        } else {
            checkPermissions();
        }
        // jumpToNext reads these fields, but it runs from onPostExecute, which is posted to the
        // main thread and so runs after onCreate has assigned them.
        loginButton = (ImageView) findViewById(R.id.ivGotoLogin);
        loginButton.setOnClickListener(this);
        guideBackground = (ImageView) findViewById(R.id.ivBgGuide);
        guideIcon = (ImageView) findViewById(R.id.ivGuideIcon);
        rootLayout = findViewById(R.id.layout);
    }

    private void checkPermissions() {
        // initApp runs only when the granted list has exactly two entries. onDenied does nothing,
        // so after a denial the screen waits for a later checkPermissions call.
        checkRequiredPermissions(new MPermissionHelper.OnPermissionListener() {
            @Override
            public void onGranted(List<String> permissionList) {
                // 两项必需权限都已授予后才初始化
                if (permissionList.size() == 2) {
                    initApp();
                }
            }

            @Override
            public void onDenied(List<String> permissionList) {
            }
        });
    }


    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Replaces the stored intent so jumpToNext and onClick route with the new intent's extras.
        setIntent(intent);
        checkPermissions();
    }

    /**
     * The background preload is started last, after the initializer, crash flag, API client with
     * its base URL and the SDKs are set up.
     */
    private void initApp() {
        AppInitializer.init(getApplicationContext());
        initCrashReporting();

        String channel = AppInfoUtils.getChannel(getApplicationContext());
        // An empty channel leaves any previously stored channel unchanged.
        if (!StringUtils.isEmpty(channel)) {
            configHelper.setChannel(channel);
        }

        ApiClient.getInstance().init(getApplicationContext(), ApiConfig.BASE_URL);
        SdkInitializer.init(getApplicationContext());
        initSdks();

        initTask = new InitTask();
        initTask.execute();
    }

    private class InitTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            return preloadData(voids);
        }

        @Override
        protected void onPostExecute(Boolean isFinished) {
            onInitFinished(isFinished);
        }

        /**
         * Pads start-up to at least 800 ms. If loading takes 300 ms, it sleeps 500 ms; if loading
         * takes 1200 ms, it does not sleep. initLocalData swallows its own errors, so false mostly
         * comes from the sleep being interrupted, for example by cancel(true).
         */
        protected Boolean preloadData(Void... voids) {
            Boolean isFinished = false;
            try {
                long startTime = System.currentTimeMillis();
                long endTime;

                initLocalData();
                endTime = System.currentTimeMillis();

                // 保证启动页至少展示800毫秒
                long ms = endTime - startTime;
                if (ms < 800) {
                    Thread.sleep(800 - ms);
                }

                isFinished = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isFinished;
        }

        /**
         * The flag is not checked; jumpToNext runs whether or not the preload finished.
         */
        protected void onInitFinished(Boolean isFinished) {
            super.onPostExecute(isFinished);
            jumpToNext();
        }
    }

    /**
     * A logged-in user is routed with the current intent's extras. Otherwise the root turns white
     * and the login button, guide background and icon are shown.
     */
    private void jumpToNext() {
        if (LoginUtils.isLogin()) {
            PageRouter.route(getIntent().getExtras());
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            loginButton.setVisibility(View.VISIBLE);
            guideBackground.setVisibility(View.VISIBLE);
            guideIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any environment other than dev or beta, compared case-insensitively, counts as release. For
     * example, Dev gives false and prod gives true. The result sets the global flag and whether
     * uncaught exceptions are captured by the analytics agent.
     */
    private void initCrashReporting() {
        String env = configHelper.getEnvironment();
        boolean isRelease = !(env.equalsIgnoreCase("dev") || env.equalsIgnoreCase("beta"));
        AppConfig.isRelease = isRelease;
        MobclickAgent.setCatchUncaughtExceptions(isRelease);
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the login button is handled; it routes through ProfileRouter with the current
        // extras.
        if (v.getId() == R.id.ivGotoLogin) {
            ProfileRouter.route(getIntent().getExtras());
        }
    }

    /**
     * Base-class hook after an activity result; it re-runs the permission check, which can start
     * initialization once both permissions are present.
     */
    @Override
    protected void onCheckPermissionByActivityResult() {
        checkPermissions();
    }


    private void initSdks() {
        AnalyticsHelper.initGrowingIO();
        AnalyticsHelper.initUmeng();
        AnalyticsHelper.initSensors();
    }

    /**
     * Loads data and then the cache. A failure is printed and swallowed, so the preload still goes
     * on to the minimum-display wait.
     */
    private void initLocalData() {
        try {
            LocalDataLoader localDataLoader = new LocalDataLoader(this);
            localDataLoader.load();
            localDataLoader.loadCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (initTask != null) {
            // Passing true interrupts the background thread, which can end the 800 ms sleep early.
            initTask.cancel(true);
        }
    }

    /**
     * Reached through the event-bus registration made in onCreate; any EventFinishLoginActivity
     * post closes this screen.
     */
    public void onEventMainThread(EventFinishLoginActivity event) {
        finish();
    }
}
