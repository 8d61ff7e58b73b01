/*
 * Shows the settings page: a list of rows that each open another screen or start an action, plus a
 * developer row that can be hidden. Clicks from every bound row and from the title view arrive in
 * onViewClicked, which either routes to another page or opens a confirmation dialog. The
 * developerModeEnabled flag is loaded from DevModePrefs in onCreate and drives
 * updateDeveloperModeRow, and tapping the title posts a prompt that can turn the flag on and save
 * it. Logging out posts to the logout endpoint and, on success, clears login data and routes to
 * the login page, while clearing the cache runs on a background AsyncTask between loading-dialog
 * calls.
 */
package com.veltavio.zenraren.user.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls;
import com.veltavio.zenraren.common.api.RouterPaths;
import com.veltavio.zenraren.common.event.call.EventStopOldChatRoom;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.MainThreadHelper;
import com.veltavio.zenraren.common.router.PageRouter;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.DevModePrefs;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.FileUtils;
import com.veltavio.zenraren.common.utils.LoginUtils;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.R2;

import java.io.File;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate; they are null before that call
     * and again after the binding is unbound.
     */
    @BindView(R2.id.rlSettingNewMessage)
    RelativeLayout mRlSettingNewMessage;

    @BindView(R2.id.rlAccountSafe)
    RelativeLayout mRlAccountSafe;

    @BindView(R2.id.rlSettingBlacklist)
    RelativeLayout mRlSettingBlacklist;

    @BindView(R2.id.rlCleanCache)
    RelativeLayout mRlCleanCache;

    @BindView(R2.id.rlAboutZenraren)
    RelativeLayout mRlAboutZenraren;

    @BindView(R2.id.rlCheckNetword)
    RelativeLayout mRlCheckNetword;

    @BindView(R2.id.btnLoginOut)
    Button mBtnLoginOut;

    /**
     * Row that opens the developer settings page; its visibility is changed only through
     * updateDeveloperModeRow.
     */
    @BindView(R2.id.rlDeveloperMode)
    RelativeLayout mRlDeveloperMode;

    /**
     * Mirrors the stored developer-mode preference; it is read in onCreate and flipped only when
     * the user confirms the prompt dialog.
     */
    private boolean developerModeEnabled;
    /**
     * Created on the first title tap and reused for later taps, so every post runs the same
     * instance.
     */
    private Runnable developerModeRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_setting);
        // The layout must be set before ButterKnife.bind, which looks up the bound views in it and
        // assigns the fields.
        ButterKnife.bind(this);

        showBackButton();
        setTitle(getString(R.string.setting_title));
        // Read the stored flag before updateDeveloperModeRow() so the developer row's visibility
        // matches the saved setting when the page opens.
        developerModeEnabled = DevModePrefs.isDeveloperMode();
        updateDeveloperModeRow();
    }

    /**
     * Overrides the base-class hook with no action; this page's clicks go through onViewClicked
     * instead.
     */
    @Override
    protected void onOtherClick(View view) {

    }

    /**
     * One handler serves every bound view and branches on the clicked view's id, so a new row
     * needs its id added both to this annotation list and to the chain below. The annotation lists
     * R2 ids, while the chain compares R ids at runtime.
     */
    @OnClick({R2.id.rlSettingNewMessage, R2.id.rlAccountSafe, R2.id.rlSettingBlacklist, R2.id.rlCleanCache,
            R2.id.rlAboutZenraren, R2.id.rlCheckNetword, R2.id.btnLoginOut, R2.id.rlDeveloperMode, R2.id
            .module_title_text_view})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rlSettingNewMessage) {//通知
            ProfileRouter.toNewMessageSetting();
        } else if (id == R.id.rlAccountSafe) {//安全设置
            ProfileRouter.toAccountSafe();
        } else if (id == R.id.rlSettingBlacklist) {//黑名单
            ProfileRouter.toBlacklist();
        } else if (id == R.id.rlCleanCache) {//清除本地数据
            showCleanCacheDialog();
        } else if (id == R.id.rlAboutZenraren) {//关于
            PageRouter.openWebPage(RouterPaths.ABOUT_US, "关于我们");
        } else if (id == R.id.rlCheckNetword) {//线路测试
            ProfileRouter.toCheckNetwork();
        } else if (id == R.id.btnLoginOut) {//退出登录
            showLogoutDialog(view);
        } else if (id == R.id.rlDeveloperMode) {//开发者模式
            // Request code 2 is matched in onActivityResult, where a RESULT_OK reply closes this
            // page too.
            DeveloperModeActivity.start(this, 2);
        } else if (id == R.id.module_title_text_view) {//点击标题开启开发者选项
            // The title tap does not change the flag itself; it only offers the confirmation
            // dialog.
            showDeveloperModePrompt();
        }
    }

    /**
     * Posts the prompt through MainThreadHelper rather than showing it inline. The runnable shows
     * the dialog only while developer mode is off, so once it is on, title taps do nothing and the
     * row stays visible.
     */
    private void showDeveloperModePrompt() {
        if (developerModeRunnable == null) {
            developerModeRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!developerModeEnabled) {
                        //显示开发者选项确认框
                        String message = developerModeEnabled ? "普通用户请勿使用该功能哦~\n确定关闭开发者选项?"
                                : "普通用户请勿使用该功能哦~\n确定开启开发者选项?";
                        DialogUtils.showTitleDialog(SettingActivity.this, "警告~开发者选项", message,
                                "确定", new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        // Confirming flips the flag, saves it, and refreshes the
                                        // row. For example, off becomes on, the preference is
                                        // written as true, and the developer row becomes visible.
                                        developerModeEnabled = !developerModeEnabled;
                                        // The value is saved before the row is updated, so the
                                        // stored flag and the visible row agree when the page is
                                        // opened again.
                                        DevModePrefs.setDeveloperMode(developerModeEnabled);
                                        updateDeveloperModeRow();
                                        dialog.dismiss();
                                    }
                                }, "取消", new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                }
            };
        }
        MainThreadHelper.post(developerModeRunnable);
    }

    /**
     * 显示是否退出当前账号的确认框
     */
    private void showLogoutDialog(View view) {
        // Only the positive button starts the logout; cancel just closes the dialog.
        DialogUtils.showDialog(this, "确认退出当前账号？", "确定", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                logout();
                dialog.dismiss();
            }
        }, "取消", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the current ticket id to the logout endpoint. The loading dialog opens in onStart and
     * closes in both onSuccess and onFailure, so either outcome removes the spinner.
     */
    private void logout() {
        OkHttpUtils.post(ApiUrls.LOGOUT).params("ticket_id", AccountHelper.getInstance().getTicketId()).execute(new SimpleCallback() {

            @Override
            public void onStart(boolean isFromCache) {
                showLoading(true);
            }

            @Override
            public void onSuccess(boolean isFromCache, Object model, IResponseInfo r) {
                hideLoading();
                // Local login data is cleared only after the server accepts the logout; on failure
                // the user stays logged in locally.
                LoginUtils.clearLoginInfo();
                mBtnLoginOut.setVisibility(View.GONE);
                ToastUtils.showLong("退出成功");
                // Tells listeners to stop the old chat room before the login page opens.
                EventBusUtils.post(new EventStopOldChatRoom());
                ProfileRouter.toLogin(false);
            }

            @Override
            public void onFailure(boolean isFromCache, IResponseInfo r) {
                hideLoading();
                ToastUtils.showShort(r.getResponseMsg("退出失败，请骚候再试"));
            }
        });
    }

    /**
     * 弹出是否清除缓存数据的对话框
     */
    private void showCleanCacheDialog() {
        // On confirm, the dialog is dismissed and then a new ClearCacheTask is started. Each
        // confirmation creates a fresh task, because an AsyncTask instance can be executed only
        // once.
        DialogUtils.showDialog(this, getString(R.string.user_is_clean_cache), getString(com.veltavio.zenraren.common.R.string.ok),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        //异步执行任务
                        new ClearCacheTask().execute();
                    }
                }, getString(com.veltavio.zenraren.common.R.string.cancel), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Request code 2 comes from the developer-mode launch; when that page returns RESULT_OK, this
     * page finishes as well. Other codes or results leave it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * 根据开发者模式显示或隐藏开发者选项
     */
    private void updateDeveloperModeRow() {
        // Needs the views to be bound, so it is called only after ButterKnife.bind in onCreate or
        // from the dialog callback.
        if (developerModeEnabled) {
            mRlDeveloperMode.setVisibility(View.VISIBLE);
        } else {
            mRlDeveloperMode.setVisibility(View.GONE);
        }
    }

    /**
     * 清理缓存任务
     */
    private class ClearCacheTask extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on the UI thread before doInBackground and opens the loading dialog that
         * showClearCacheResult later hides.
         */
        @Override
        protected void onPreExecute() {
            showLoading(true);
            super.onPreExecute();
        }

        /**
         * Called from doInBackground, so it runs off the main thread. Any exception is printed and
         * swallowed, so onPostExecute still runs and the success toast appears even when a step
         * throws.
         */
        protected Void clearCache(Void... params) {
            try {
                //  清除图片缓存
                Fresco.getImagePipeline().clearCaches();
                //  删除外部存储中的应用目录
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    FileUtils.deleteDir(new File(Environment.getExternalStorageDirectory(), "xingjiabi"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread through onPostExecute and closes the loading dialog opened in
         * onPreExecute.
         */
        protected void showClearCacheResult(Void result) {
            //隐藏加载框并提示清理成功
            hideLoading();
            ToastUtils.showShort(R.string.user_clean_cache_succ);
            super.onPostExecute(result);
        }

        /**
         * The AsyncTask callbacks only delegate to clearCache and showClearCacheResult, so the
         * real work lives in those two helpers.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return clearCache(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            showClearCacheResult(aVoid);
        }
    }
}
