/*
 * Developer screen for switching the backend environment between online, test and IP modes, plus a
 * few diagnostic actions. The chosen environment is persisted through DevModePrefs.
 * refreshEnvState reads it to mark one of three icons. switchEnv writes it after clearing data,
 * then restarts the app. Each environment row goes through showSwitchConfirm, and a row whose icon
 * is already selected ignores the tap. The other buttons connect or disconnect CallChannelManager,
 * fetch the IP through AnalyticsHelper, and start or clear a logcat stream shown in infoView.
 */
package com.veltavio.zenraren.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.config.ApiConfig;
import com.veltavio.zenraren.common.channel.CallChannelManager;
import com.veltavio.zenraren.common.helper.EnvHelper;
import com.veltavio.zenraren.common.helper.LogcatHelper;
import com.veltavio.zenraren.common.helper.logcat.LogcatListener;
import com.veltavio.zenraren.common.helper.logcat.LogcatView;
import com.veltavio.zenraren.common.helper.AnalyticsHelper;
import com.veltavio.zenraren.common.utils.InputMethodUtils;
import com.veltavio.zenraren.common.utils.CacheUtils;
import com.veltavio.zenraren.common.utils.DevModePrefs;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.user.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class DeveloperModeActivity extends BaseActivity {

    /**
     * The context must be an Activity, because it is cast to start this screen for a result with
     * the given request code.
     */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, DeveloperModeActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private ImageView onlineIcon, testIcon,ipIcon;
    private TextView infoView;
    /**
     * Environment picked by the latest switchEnv call, which its background thread reads before
     * saving.
     */
    private String currentEnv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSubViews();
        refreshEnvState();
    }

    private void initSubViews() {
        setContentView(R.layout.activity_developer_mode);
        setTitle("开发者选项");
        showBackButton();

        View llOnline = findViewById(R.id.ll_developer_online);
        findViewById(R.id.ll_developer_ip).setOnClickListener(this);
        // When EnvHelper reports "dev", the online row is disabled and gets no click listener, so
        // it can't be chosen.
        if ("dev".equals(EnvHelper.getInstance().getEnvName())) {
            InputMethodUtils.setViewEnabled(llOnline, false);
        } else {
            llOnline.setOnClickListener(this);
        }
        findViewById(R.id.ll_developer_test).setOnClickListener(this);
        onlineIcon = findViewById(R.id.iv_developer_online);
        testIcon = findViewById(R.id.iv_developer_test);
        ipIcon =findViewById(R.id.iv_developer_ip);

        findViewById(R.id.btn_dev_connect).setOnClickListener(this);
        findViewById(R.id.btn_dev_disconnect).setOnClickListener(this);
        findViewById(R.id.btn_dev_get_ip).setOnClickListener(this);
        findViewById(R.id.btn_dev_join).setOnClickListener(this);
        findViewById(R.id.btn_dev_leave).setOnClickListener(this);

        infoView = findViewById(R.id.tv_dev_info);
    }

    /**
     * Clears all three icons, then selects the one matching the stored env. An unrecognised or
     * empty value leaves none selected.
     */
    private void refreshEnvState() {
        onlineIcon.setSelected(false);
        testIcon.setSelected(false);
        ipIcon.setSelected(false);

        String env = DevModePrefs.getEnv();
        if ("_ONLINE".equals(env)) {
            onlineIcon.setSelected(true);
        } else if ("_TEST".equals(env)) {
            testIcon.setSelected(true);
        } else if ("_IP".equals(env)) {
            ipIcon.setSelected(true);
        }
        // Hides the ll_developer_im section unless ApiConfig.DEBUG is set.
        if(!ApiConfig.DEBUG){
            findViewById(R.id.ll_developer_im).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onOtherClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_dev_connect) {
            CallChannelManager.getInstance().connect();

        } else if (vId == R.id.btn_dev_disconnect) {
            CallChannelManager.getInstance().disconnect();

        } else if (vId == R.id.btn_dev_get_ip) {
            AnalyticsHelper.fetchIp(false,null);

        } else if (vId == R.id.btn_dev_join) {
            infoView.setText("");
            infoView.setVisibility(View.VISIBLE);
            // Each log entry is posted to infoView, so the append runs on the view's UI thread and
            // adds one line per entry. onEnd stops the helper.
            LogcatHelper.getInstance().start(new LogcatListener.Callback() {
                @Override
                public void onLog(final LogcatView.LogEntry entry) {
                    infoView.post(new Runnable() {
                        public void run() {
                            infoView.append("\n");
                            infoView.append(entry.message);
                        }
                    });
                }

                @Override
                public void onEnd() {
                    Log.i("LogcatHelper", "run: end");
                    LogcatHelper.getInstance().stop();
                }
            });

        } else if (vId == R.id.btn_dev_leave) {
            infoView.setText("");
            infoView.setVisibility(View.INVISIBLE);
            LogcatHelper.getInstance().clear();

        } else if (vId == R.id.ll_developer_ip) {
            // Only prompts when IP mode isn't already selected; confirming runs switchEnv with
            // "_IP".
            if (!ipIcon.isSelected()) {
                showSwitchConfirm("环境切换", "普通用户请勿使用该功能哦~\n注意:切换后需重启App,需要重新登录.\n确定切换到IP测试环境?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switchEnv("_IP");
                    }
                });
            }

        }else if (vId == R.id.ll_developer_online) {
            if (!onlineIcon.isSelected()) {
                showSwitchConfirm("环境切换", "普通用户请勿使用该功能哦~\n注意:切换后需重启App,需要重新登录.\n确定切换到线上环境?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switchEnv("_ONLINE");
                    }
                });
            }

        } else if (vId == R.id.ll_developer_test) {
            if (!testIcon.isSelected()) {
                showSwitchConfirm("环境切换", "普通用户请勿使用该功能哦~\n注意:切换后需重启App,需要重新登录.\n确定切换到测试环境?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switchEnv("_TEST");
                    }
                });
            }
        }
    }

    private void switchEnv(String env) {
        currentEnv = env;

        // The icons are updated right away, before the data is cleared and the value is saved.
        onlineIcon.setSelected(false);
        testIcon.setSelected(false);
        ipIcon.setSelected(false);
        if ("_ONLINE".equals(env)) {
            onlineIcon.setSelected(true);
        } else if ("_TEST".equals(env)) {
            testIcon.setSelected(true);
        } else if ("_IP".equals(env)) {
            ipIcon.setSelected(true);
        }
        ToastUtils.showShort("正在清除缓存,请骚等~");
        // Clearing and restarting run off the main thread. Private RongIM conversations and cached
        // files are removed first; then, if currentEnv is set, the env is saved and the app
        // restarts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 清除会话列表
                RongIMClient.getInstance().clearConversations(null, Conversation.ConversationType.PRIVATE);
                // 清除缓存文件
                CacheUtils.clearCache(DeveloperModeActivity.this);
                if (!TextUtils.isEmpty(currentEnv)) {
                    // The switching flag and env are written before restartApp, because the
                    // process exits there and the next launch reads them.
                    DevModePrefs.setSwitching(true);
                    DevModePrefs.setEnv(currentEnv);
                    restartApp();
                }
            }
        }).start();
    }

    private void restartApp() {
        Intent intent = new Intent();
        // Targets the splash screen by its class name string. System.exit(0) then ends the
        // process, so nothing after restartApp runs.
        intent.setClassName(this, "com.veltavio.zenraren.module.main.SplashActivity");
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
        System.exit(0);
    }

    private void showSwitchConfirm(String title, String message, final View.OnClickListener onClickListener) {
        DialogUtils.showDialog(DeveloperModeActivity.this, title, message, "  确定", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                // The listener gets null as its view, which the callers in this class ignore.
                // Cancel only dismisses the dialog.
                if (onClickListener != null) onClickListener.onClick(null);
            }
        }, "取消", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
    }
}
