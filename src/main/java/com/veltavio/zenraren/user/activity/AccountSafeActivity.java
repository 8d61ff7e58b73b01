/*
 * Shows the account and security screen, with one row for the bound phone number and one for the
 * password, and sends taps on them to the bind, verify, change-phone and password screens. The
 * phone row is first painted from the bind and verify flags cached in AccountHelper. loadBindInfo
 * then fetches ThirdBindInfo from the network, keeps it in bindInfo, repaints both rows and writes
 * the two flags back to the cache. Clicks do nothing until bindInfo has loaded. After that, the
 * phone row opens a list dialog whose choice decides whether to send an SMS code, reopen a running
 * verification or change the number. A RESULT_OK from any screen opened with requestCode, or an
 * EventThirdAccountInfo, starts another load.
 */
package com.veltavio.zenraren.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.api.BindInfoParser;
import com.veltavio.zenraren.user.api.NicknameApi;
import com.veltavio.zenraren.user.bean.CancelReason;
import com.veltavio.zenraren.user.bean.ThirdBindInfo;
import com.veltavio.zenraren.user.event.EventThirdAccountInfo;

import java.util.ArrayList;
import java.util.List;

public class AccountSafeActivity extends BaseActivity {

    private TextView userNameView;
    private TextView tagView;
    private TextView setPromptView;
    private TextView changePwdView;
    private RelativeLayout changePasswordLayout;
    private LinearLayout phoneNumLayout;
    /**
     * Null until the first successful loadBindInfo, and only ever replaced with a non-null value,
     * so every click path checks it before reading flags.
     */
    private ThirdBindInfo bindInfo;
    /**
     * The bound mobile number is appended to this text each time it is shown in a confirm dialog.
     */
    private String confirmPhoneMessage = "确认手机号码\n" + " 我们将发送验证码短信到这个号码:\n";
    /**
     * Rebuilt on every showReasonDialog call and used both as the dialog's items and to look up
     * the chosen entry by position, so it must not change while that dialog is open.
     */
    private List<CancelReason> cancelReasons = new ArrayList<CancelReason>();
    /**
     * Every screen started for result from here uses this one code, and onActivityResult does not
     * check it, so a RESULT_OK from any of them triggers a reload.
     */
    private final int requestCode = 100;
    /**
     * 剩余时间
     */
    private int countdownSeconds;

    Handler handler = new Handler();
    /**
     * Each run takes one second off and reposts itself one second later while the count is still
     * at least 1. Starting from 3, it runs 3→2, 2→1 and 1→0, then stops after about three seconds.
     */
    Runnable countdownTask = new Runnable() {
        public void run() {
            countdownSeconds--;
            if (countdownSeconds < 1) {
                handler.removeCallbacks(this);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        showBackButton();
        setTitle("账号与安全");
        initView();
        //初始走缓存数据
        updateBindStatus(AccountHelper.getInstance().isBindMobile(), AccountHelper.getInstance().isCheckMobile(), AccountHelper.getInstance().getMobile());
        // Refreshes from the server. Its success path overwrites the cached display painted above.
        loadBindInfo();
    }

    private void initView() {
        phoneNumLayout = (LinearLayout) findViewById(R.id.linPhoneNum);
        userNameView = (TextView) findViewById(R.id.tvUserName);
        tagView = (TextView) findViewById(R.id.tvTag);
        changePwdView = (TextView) findViewById(R.id.tvChangeAndSetPwd);
        setPromptView = (TextView) findViewById(R.id.tvSetPrompt);
        changePasswordLayout = (RelativeLayout) findViewById(R.id.relChangePassword);

        phoneNumLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
    }

    private void loadBindInfo() {

        // Network only, so a cached copy of this response never reaches the callbacks. The
        // account's ticket id identifies whose bind state is asked for.
        OkHttpUtils.get(ApiUrls.BIND_INFO)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(new BaseCallback<ThirdBindInfo>() {

                    @Override
                    public ThirdBindInfo parseResponse(boolean isCache, IResponseInfo response) throws Exception {
                        return BindInfoParser.parse(response);
                    }

                    @Override
                    public void onSuccess(boolean isCache, ThirdBindInfo info, IResponseInfo response) {
                        hideLoading();
                        // A null parse result only hides the loader. bindInfo and the rows keep
                        // their previous values.
                        if (info != null) {
                            bindInfo = info;
                            updatePasswordPrompt(bindInfo);
                            // The server sends flags as ints, and only exactly 1 counts as true.
                            // For example, is_bind_mobile 1 with is_check_mobile 0 paints the
                            // number with the tag shown.
                            updateBindStatus(bindInfo.getIs_bind_mobile() == 1, bindInfo.getIs_check_mobile() == 1, bindInfo.getMobile());
                            // Only the bind and verify flags are written back to AccountHelper.
                            // The cached mobile number is not updated here.
                            AccountHelper.getInstance().setBindMobile(bindInfo.getIs_bind_mobile() == 1);
                            AccountHelper.getInstance().setCheckMobile(bindInfo.getIs_check_mobile() == 1);
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo response) {
                        hideLoading();
                        // On failure the rows keep whatever they showed before, cached or from an
                        // earlier load.
                        ToastUtils.showShort(response.getResponseMsg());
                    }

                    @Override
                    public void onStart(boolean isCache) {
                        // The loader stays up until onSuccess or onFailure hides it.
                        showLoading(true);
                    }

                });
    }

    /** A password set (SetPassWordActivity) changes what the password row offers: reload it. */
    public void onEventMainThread(EventThirdAccountInfo event) {
        loadBindInfo();
    }

    /** A phone changed or bound from here (the screens it opens answer OK): reload what the rows show. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            loadBindInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so the handler stops posting a runnable that holds this activity.
        handler.removeCallbacks(countdownTask);
    }

    /**
     * @param isBind  是否已绑定
     * @param isCheck 是否已认证
     */
    private void updateBindStatus(boolean isBind, boolean isCheck, String mobile) {
        // Three states. Unbound shows the red "未绑定" with the tag hidden. Bound but unverified
        // shows the number in grey with the tag visible. Bound and verified shows the number in
        // grey with the tag hidden.
        if (!isBind) {
            userNameView.setTextColor(0xFFFF3933);
            userNameView.setText("未绑定");
            tagView.setVisibility(View.GONE);
        } else if (!isCheck) {
            userNameView.setTextColor(0xFF595857);
            tagView.setVisibility(View.VISIBLE);
            userNameView.setVisibility(View.VISIBLE);
            userNameView.setText(mobile);
        } else {
            userNameView.setTextColor(0xFF595857);
            userNameView.setText(mobile);
            tagView.setVisibility(View.GONE);
        }
    }


    private void showReasonDialog(final int type) {
        // Maps the menu type to its options: 0 gives only the old-password option ("3"), 2 gives
        // verify ("1") and change ("2"), and 3 gives change ("2") only. Any other type leaves the
        // list empty, and no dialog is shown.
        cancelReasons.clear();
        switch (type) {
            case 0:
                cancelReasons.add(new CancelReason("3", "验证旧密码"));
                break;
            case 2:
                cancelReasons.add(new CancelReason("1", "验证手机号"));
                cancelReasons.add(new CancelReason("2", "更换手机号"));
                break;
            case 3:
                cancelReasons.add(new CancelReason("2", "更换手机号"));
                break;
        }

        if (cancelReasons != null && cancelReasons.size() > 0) {
            new MaterialDialog.Builder(this).theme(Theme.LIGHT)
                    .items(cancelReasons).autoDismiss(true)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            // The chosen position is turned back into an option id through the
                            // same list the dialog was built from.
                            String reasonId = cancelReasons.get(position).getId();
                            if ("1".equals(reasonId)) { // 验证手机号
                                // With 10 seconds left, the verify screen reopens with those 10
                                // seconds and type 2. With 3 or fewer, the user is asked to
                                // confirm the number so a new code is sent.
                                if (countdownSeconds > 3) { // 未到请求验证码时间
                                    openMobileVerify(countdownSeconds, 2);
                                    // Stops the local countdown once the remaining seconds have
                                    // been handed to the verify screen.
                                    handler.removeCallbacks(countdownTask);
                                } else {
                                    confirmPhoneNumber();
                                }
                            } else if ("2".equals(reasonId)) { // 更换手机号
                                // bindInfo is non-null here because this dialog is only opened
                                // from onOtherClick after its null check. Changing the number
                                // requires a password to be set first; otherwise the user is
                                // offered the set-password screen.
                                if (bindInfo.getIs_set_password() != 1) {
                                    showDialog("您还未设置密码，请先设置密码哦~", "设置", new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            dialog.dismiss();
                                            openSetPassword();
                                        }
                                    }, "取消", new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    ProfileRouter.toChangeMobile(AccountSafeActivity.this, requestCode);
                                }
                            } else if ("3".equals(reasonId)) { // 验证旧密码
                                ProfileRouter.toChangePassword(AccountSafeActivity.this, requestCode);
                            } else if ("4".equals(reasonId)) { // 发送短信验证码
                                if (bindInfo != null) {
                                    if (bindInfo.getIs_bind_mobile() == 1 && bindInfo.getIs_check_mobile() == 1) {
                                        // Sends a code only when the number is both bound and
                                        // verified. Otherwise it asks the user to bind or verify
                                        // it first.
                                        showDialog(confirmPhoneMessage + bindInfo.getMobile(), "好", new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                dialog.dismiss();
                                                requestSmsCode(0, false);
                                            }
                                        }, "取消", new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                dialog.dismiss();
                                            }
                                        });
                                    } else {
                                        showMessageDialog("请先绑定或验证手机号", false);
                                    }
                                }
                            }
                        }
                    }).show();
        }
    }

    /**
     * Asks the server to text a code to the bound number. On success it opens the verify screen
     * with no time left and the given type. It does nothing while bindInfo is null.
     */
    private void requestSmsCode(final int type, boolean isCheck) {
        if (bindInfo != null) {
            // The code kind is always 2 here, whatever type the caller passes. type only reaches
            // the verify screen.
            NicknameApi.sendVerifyCode(bindInfo.getMobile(), 2, "sms", new BaseCallback<Object>() {

                @Override
                public void onStart(boolean isCache) {
                    super.onStart(isCache);
                    showLoading();
                }

                @Override
                public Object parseResponse(boolean isCache, IResponseInfo response) throws Exception {
                    // The response body is not needed. Success alone moves on to the verify
                    // screen.
                    return null;
                }

                @Override
                public void onSuccess(boolean isCache, Object object, IResponseInfo response) {
                    hideLoading();
                    openMobileVerify(0, type);
                }

                @Override
                public void onFailure(boolean isCache, IResponseInfo response) {
                    hideLoading();
                    // A cached failure shows its own message. A network failure shows the fixed
                    // text "发送失败".
                    if (isCache) {
                        ToastUtils.showShort(response.getResponseMsg());
                    } else {
                        ToastUtils.showShort("发送失败");
                    }
                }
            });
        }
    }

    /**
     * Shows the password row's prompt once bind info is known: a grey "去修改" when a password
     * exists, otherwise a red "去设置". A null argument leaves the view as it was.
     */
    private void updatePasswordPrompt(ThirdBindInfo bindInfo) {
        if (bindInfo != null) {
            setPromptView.setVisibility(View.VISIBLE);
            if (1 == bindInfo.getIs_set_password()) {
                setPromptView.setText("去修改");
                setPromptView.setTextColor(0xFF737373);
            } else {
                setPromptView.setTextColor(0xFFFA4646);
                setPromptView.setText("去设置");
            }
        }
    }

    @Override
    protected void onOtherClick(View view) {
        int i = view.getId();
        if (i == R.id.relChangePassword) {
            // Password row: change the password when one is set, otherwise open the set-password
            // screen. Nothing happens before bind info has loaded.
            if (bindInfo != null) {
                if (bindInfo.getIs_set_password() == 1) {
                    ProfileRouter.toChangePassword(this, requestCode);
                } else { // 未设置密码
                    openSetPassword();
                }
            }
        } else if (i == R.id.linPhoneNum) {
            if (bindInfo != null) {
                // Phone row: an unbound number opens the bind screen with mode 2. A bound number
                // opens the menu, where type 2 (unverified) also offers verification and type 3
                // (verified) offers only changing the number.
                if (bindInfo.getIs_bind_mobile() != 1) {
                    // 未绑定 去绑定
                    ProfileRouter.toBindPhone(this, requestCode, 2);
                } else { // 绑定
                    if (bindInfo.getIs_check_mobile() != 1) { // 0:未认证 跳出弹窗
                        showReasonDialog(2);
                    } else {
                        showReasonDialog(3);
                    }
                }
            }
        }
    }

    private void openSetPassword() {
        // Called with no request code, unlike the other screens started here.
        ProfileRouter.toSetPassword();
    }

    private void openMobileVerify(int remainTime, int type) {
        if (bindInfo != null) {
            // Passes the bound number and the seconds still left so the verify screen can continue
            // an existing countdown; 0 means a code was just sent.
            ProfileRouter.toVerifyCode(this, requestCode, type, bindInfo.getMobile(), remainTime);
        }
    }

    private void confirmPhoneNumber() {
        if (bindInfo != null) {
            showDialog(confirmPhoneMessage + bindInfo.getMobile(), "好", new MaterialDialog.SingleButtonCallback() {

                @Override
                public void onClick(MaterialDialog materialDialog,
                                    DialogAction dialogAction) {
                    materialDialog.dismiss();
                    // Confirming sends a code with type 2, which then opens the verify screen with
                    // that type.
                    requestSmsCode(2, false);
                }
            }, "取消", new MaterialDialog.SingleButtonCallback() {

                @Override
                public void onClick(MaterialDialog materialDialog,
                                    DialogAction dialogAction) {
                    materialDialog.dismiss();
                }
            });
        }
    }

}
