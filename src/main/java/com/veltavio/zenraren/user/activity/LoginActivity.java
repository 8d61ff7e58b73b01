/*
 * Login screen with two modes, SMS code and password, switched by one flag. The flag decides which
 * input block is shown, what the tip link does and which presenter call confirm makes. onCreate
 * injects route extras, binds views and asynchronously fetches a token that the login calls carry.
 * Two countdown timers throttle code requests, and the phone text watcher checks them before
 * re-enabling either control. LoginPresenter answers through the LoginView callbacks, which either
 * open registration for unknown numbers or save the phone, broadcast the login and route by the
 * launch extras.
 */
package com.veltavio.zenraren.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.RouterPaths;
import com.veltavio.zenraren.common.manager.FollowManager;
import com.veltavio.zenraren.common.event.EventAccountLogin;
import com.veltavio.zenraren.common.event.user.EventFinishLoginActivity;
import com.veltavio.zenraren.common.router.PageRouter;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.ActionUtils;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.view.LoginView;
import com.veltavio.zenraren.user.bean.AccountInfo;
import com.veltavio.zenraren.user.listener.SimpleTextWatcher;
import com.veltavio.zenraren.user.presenter.LoginPresenter;
import com.veltavio.zenraren.user.store.LoginPhoneStore;

/**
 * 登录界面
 * <p>
 * 登录成功后按启动Intent中的Extras跳转到目标页面
 */
public class LoginActivity extends BaseActivity implements LoginView {

    /**
     * Set from the launch Intent by ARouter.inject in onCreate. When true, onCreate shows the
     * signed-in-elsewhere message once.
     */
    boolean showTicketExpireDialog;

    LinearLayout codeLoginLayout;
    RelativeLayout passwordLoginLayout;
    TextView registerTextView;
    TextView loginModeTextView;
    TextView phoneTipTextView;
    EditText phoneEditText;
    TextView clearPhoneView;
    TextView verificationCodeTipView;
    EditText verificationCodeEditText;
    Button getCodeButton;
    EditText passwordEditText;
    TextView showPasswordView;
    TextView clearPasswordView;
    TextView registerTipView;
    Button confirmButton;

    private boolean isPasswordLogin; //是否是密码登录模式
    /**
     * Throttles the get-code button. It is null until the first request and is replaced by a new
     * timer on each request.
     */
    private CodeCountDownTimer phoneCodeTimer;
    /**
     * Throttles the tip link's resend action in code mode. It is null until the link is first
     * used.
     */
    private CodeCountDownTimer registerTipTimer;
    private LoginPresenter loginPresenter;
    /**
     * Filled asynchronously by ActionUtils.requestToken. It stays null if that fails or has not
     * returned yet, and is passed to the login calls as it is.
     */
    private String loginToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Loger.e("onCreate");
        setContentView(R.layout.user_activity_login);
        hideHeader();

        // Must run before the showTicketExpireDialog check below, because injection is what sets
        // that field.
        ARouter.getInstance().inject(this);
        bindViews();

        setSwipeBackEnabled(false);

        // The callback may arrive after the user taps confirm. A failure is ignored and leaves
        // loginToken null.
        ActionUtils.requestToken(this, new ActionUtils.Callback() {
            @Override
            public void onSuccess(int task, String token) {
                loginToken = token;
            }

            @Override
            public void onFailure(int task) {

            }
        });

        if(showTicketExpireDialog) {
            DialogUtils.showMessageDialog(this, "您的账号已经在其他设备上登录", false);
        }
    }

    private void bindViews() {

        // Created before any listener is registered, so every click handler finds the presenter
        // present.
        loginPresenter = new LoginPresenter(this);

        codeLoginLayout = (LinearLayout) findViewById(R.id.llCodeLogin);
        passwordLoginLayout = (RelativeLayout) findViewById(R.id.rlPasswordLogin);

        confirmButton = (Button) findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(this);

        registerTipView = (TextView) findViewById(R.id.tvLoginRegisterTip);
        registerTipView.setOnClickListener(this);

        clearPasswordView = (TextView) findViewById(R.id.tvClearInputPassword);
        clearPasswordView.setOnClickListener(this);

        showPasswordView = (TextView) findViewById(R.id.tvShowInputPassword);
        showPasswordView.setOnClickListener(this);

        passwordEditText = (EditText) findViewById(R.id.etInputPassword);

        getCodeButton = (Button) findViewById(R.id.btnGetVerificationCode);
        getCodeButton.setOnClickListener(this);

        verificationCodeEditText = (EditText) findViewById(R.id.etInputVerificationCode);

        verificationCodeTipView = (TextView) findViewById(R.id.tvInputVerificationCode);

        clearPhoneView = (TextView) findViewById(R.id.tvClearInputPhone);
        clearPhoneView.setOnClickListener(this);

        findViewById(R.id.tvLoginAgreement).setOnClickListener(this);

        phoneEditText = (EditText) findViewById(R.id.etInputPhone);
        phoneTipTextView = (TextView) findViewById(R.id.tvInputPhone);

        loginModeTextView = (TextView) findViewById(R.id.tvPasswordLogin);
        loginModeTextView.setOnClickListener(this);

        registerTextView = (TextView) findViewById(R.id.tvLoginRegister);

        // Prefills the last phone saved by a previous login or registration attempt. The text
        // watchers are attached after this, so this setText does not run them and the enabled
        // states are set by hand.
        String phone = LoginPhoneStore.getLastPhone();

        if (!TextUtils.isEmpty(phone)) {
            phoneEditText.setText(phone);
            int length = VdsAgent.trackEditTextSilent(phoneEditText).toString().length();
            // 11 is the minimum phone length used throughout this screen. For example, a
            // 10-character entry leaves both code controls disabled.
            getCodeButton.setEnabled(length >= 11);
            registerTipView.setEnabled(length >= 11);
        }

        phoneEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearPhoneView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

                // A running countdown wins over length. At 45 seconds left, typing an 11th digit
                // keeps the button disabled; the button is next enabled by onFinish or by typing
                // after it.
                if (phoneCodeTimer != null && !phoneCodeTimer.isFinished()) {
                    getCodeButton.setEnabled(false);
                } else {
                    getCodeButton.setEnabled(s.length() >= 11);
                }

                if (registerTipTimer != null && !registerTipTimer.isFinished()) {
                    registerTipView.setEnabled(false);
                } else {
                    registerTipView.setEnabled(s.length() >= 11);
                }
            }
        });
        passwordEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only toggles the clear icon. Password length rules are checked on confirm.
                clearPasswordView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Dispatches every click registered in bindViews. The meaning of tvLoginRegisterTip and of
     * confirm depends on the current mode flag.
     */
    @Override
    protected void onOtherClick(View v) {
        int id = v.getId();

        // The branch is chosen by the old flag value, and the flag is flipped only after the UI
        // has been switched.
        if (id == R.id.tvPasswordLogin) {
            if (isPasswordLogin) {
                // 切换到验证码登录
                loginModeTextView.setText(getString(R.string.login_register_password_login_text));
                codeLoginLayout.setVisibility(View.VISIBLE);
                passwordLoginLayout.setVisibility(View.GONE);
                // Each switch clears the input field of the mode being left.
                passwordEditText.setText("");
                verificationCodeTipView.setText(getString(R.string.login_register_input_verification_code));
                registerTipView.setText(getString(R.string.login_register_get_verification_fail));

                int length = VdsAgent.trackEditTextSilent(phoneEditText).toString().length();
                // Back in code mode the tip becomes the resend action again, enabled only for a
                // phone of 11 or more characters.
                registerTipView.setEnabled(length >= 11);
            } else {
                // 切换到密码登录
                loginModeTextView.setText(getString(R.string.login_register_code_login_text));
                passwordLoginLayout.setVisibility(View.VISIBLE);
                codeLoginLayout.setVisibility(View.GONE);
                verificationCodeEditText.setText("");
                verificationCodeTipView.setText(getString(R.string.login_register_input_password));

                registerTipView.setText(getString(R.string.forget_passward_title_text));
                // In password mode the tip opens forgot-password, which needs no phone, so it is
                // enabled on switching without a length check.
                registerTipView.setEnabled(true);
            }

            isPasswordLogin = !isPasswordLogin;

        } else if (id == R.id.tvClearInputPhone) {// 清空电话号码
            phoneEditText.setText("");
        } else if (id == R.id.tvShowInputPassword) {// 显示明文
            // The eye icon's selected state serves as the visibility flag. The cursor is put back
            // at the end of the text after each switch.
            if (!showPasswordView.isSelected()) {
                passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordEditText.setSelection(VdsAgent.trackEditTextSilent(passwordEditText).toString().length());
                showPasswordView.setSelected(true);
            } else {
                passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordEditText.setSelection(VdsAgent.trackEditTextSilent(passwordEditText).toString().length());
                showPasswordView.setSelected(false);
            }
        } else if (id == R.id.tvClearInputPassword) {// 清空密码
            passwordEditText.setText("");
        } else if (id == R.id.tvLoginRegisterTip) {// 找回密码或者重新获取验证码
            if (isPasswordLogin) {// 找回密码
                // The result comes back in onActivityResult, which refills the phone field with
                // the returned number.
                ProfileRouter.startForgetPwdForResult(this, ForgetPwdActivity.requestCode);
                passwordEditText.setText("");
            } else {// 重新获取验证码
                String phone = VdsAgent.trackEditTextSilent(phoneEditText).toString();

                // Resend through the tip link uses the same 11-character check as confirm. It then
                // requests with false as the second argument and starts the tip's own 60-second
                // countdown.
                if (phone.length() < 11) {
                    ToastUtils.showShort(R.string.login_register_input_phone_right);
                } else {
                    loginPresenter.requestVerificationCode(phone, false);
                    startCountDown(60, true);
                    verificationCodeEditText.requestFocus();
                }
            }
        } else if (id == R.id.btnGetVerificationCode) {// 获取验证码
            // No length check is made here; the button's enabled state stands in for it. The
            // request passes true, and the button's 60-second countdown starts.
            String phone = VdsAgent.trackEditTextSilent(phoneEditText).toString();
            loginPresenter.requestVerificationCode(phone, true);
            startCountDown(60, false);
            verificationCodeEditText.requestFocus();
        } else if (id == R.id.btnConfirm) {// 确定
            // Validation order is: phone length, then the code (code mode only), then password
            // length 6 to 18 (password mode only). Each failure toasts and focuses the offending
            // field.
            final String phone = VdsAgent.trackEditTextSilent(phoneEditText).toString();

            if (phone.length() < 11) {
                ToastUtils.showShort(getString(R.string.login_register_input_phone_right));
                phoneEditText.requestFocus();
            } else {
                String inputCode = VdsAgent.trackEditTextSilent(verificationCodeEditText).toString();

                // A password-mode attempt with an empty code box passes this check, because the
                // code is required only in code mode.
                if (!isPasswordLogin && inputCode.length() <= 0) {
                    ToastUtils.showShort(getString(R.string.login_register_please_input_verify_code));
                    verificationCodeEditText.requestFocus();
                } else {

                    final String password = VdsAgent.trackEditTextSilent(passwordEditText).toString();

                    if (isPasswordLogin) {
                        if (password.length() <= 0) {
                            ToastUtils.showShort(getString(R.string.login_register_please_input_password));
                            passwordEditText.requestFocus();
                            return;
                        } else if (password.length() < 6) {
                            // A 5-character password fails here and a 19-character one fails the
                            // next check. Passwords of 6 and 18 characters pass.
                            ToastUtils.showShort(getString(R.string.login_register_password_min_limit));
                            passwordEditText.requestFocus();
                            return;
                        } else if (password.length() > 18) {
                            ToastUtils.showShort(getString(R.string.login_register_password_max_limit));
                            passwordEditText.requestFocus();
                            return;
                        }
                    }

                    if (isPasswordLogin) {
                        // The password is passed through StringUtils.entryPassword before sending.
                        // loginToken may still be null here.
                        loginPresenter.loginByPassword(phone, StringUtils.entryPassword(password), loginToken);
                    } else {
                        loginPresenter.loginByCode(phone, inputCode, loginToken);
                    }

                }
            }
        } else if (id == R.id.tvLoginAgreement) {
            PageRouter.openUrl(RouterPaths.loginAgreementUrl, "", false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both timers so their callbacks stop updating views after destroy. Either timer
        // may be null if it was never started.
        if (phoneCodeTimer != null) {
            phoneCodeTimer.cancel();
        }
        if (registerTipTimer != null) {
            registerTipTimer.cancel();
        }
    }

    /**
     * Gives the chosen control a fresh timer and cancels any running one first, so only one
     * countdown per control ticks. The seconds are converted to milliseconds: 60 gives 60000 ms
     * with 1000 ms ticks.
     */
    private void startCountDown(int seconds, boolean isRegister) {
        if (isRegister) {
            if (registerTipTimer != null) {
                registerTipTimer.cancel();
                registerTipTimer = null;
            }
            registerTipTimer = new CodeCountDownTimer(1000 * seconds, 1000);
            registerTipTimer.setRegisterMode(isRegister);
            registerTipTimer.start();
            registerTipView.setEnabled(false);
        } else {
            // The controlled view is disabled at once, and the timer enables it again in onFinish.
            getCodeButton.setEnabled(false);
            if (phoneCodeTimer != null) {
                phoneCodeTimer.cancel();
                phoneCodeTimer = null;
            }
            phoneCodeTimer = new CodeCountDownTimer(1000 * seconds, 1000);
            phoneCodeTimer.setRegisterMode(isRegister);
            phoneCodeTimer.start();
        }
    }

    @Override
    public void onLoadingChanged(boolean show) {
        showLoading(show);
    }

    @Override
    public void onLoadingFinished() {
        hideLoading();
    }

    @Override
    public void onLoginResult(AccountInfo accountInfo, boolean isExists) {
        // For an unknown number, the phone is saved and registration opens with request code 0x65.
        // A RESULT_OK from registration finishes this screen in onActivityResult.
        if(!isExists) {
            String phone = VdsAgent.trackEditTextSilent(phoneEditText).toString();
            LoginPhoneStore.saveLastPhone(phone);
            ProfileRouter.startRegisterForResult(this, phone, 0x65);
        } else {
            onLoginSuccess(accountInfo);
        }
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo) {

        // The phone saved here is what bindViews prefills on the next visit.
        String phone = VdsAgent.trackEditTextSilent(phoneEditText).toString();
        LoginPhoneStore.saveLastPhone(phone);

        EventBusUtils.getInstance().post(new EventAccountLogin());

        FollowManager.onLogin();

        // Continues to the destination described by this activity's launch extras.
        PageRouter.routeByExtras(getIntent().getExtras());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The phone is read only when forgot-password returned RESULT_OK together with an Intent.
        if (requestCode == ForgetPwdActivity.requestCode && resultCode == RESULT_OK && data != null) {
            String phone = data.getStringExtra(ForgetPwdActivity.extraPhoneNum);
            phoneEditText.setText(phone);
        } else if (requestCode == 0x65) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the screen. Confirming the dialog moves the whole task to the
        // background instead.
        DialogUtils.showConfirmDialog(this, getString(R.string.exit_msg), "确定",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        materialDialog.dismiss();
                        moveTaskToBack(true);
                    }
                }
                , "取消", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                });
    }

    /**
     * EventBus handler run on the main thread for EventFinishLoginActivity. It closes this screen.
     */
    public void onEventMainThread(EventFinishLoginActivity e) {
        finish();
    }

    /**
     * Countdown used by both throttled controls. isRegisterTimer picks whether it drives the tip
     * link or the get-code button, and isFinished lets the phone watcher tell a running countdown
     * from a finished one.
     */
    class CodeCountDownTimer extends CountDownTimer {

        private boolean isRegisterTimer;
        /**
         * Becomes true only in onFinish and stays unchanged after cancel(), because cancel does
         * not call onFinish.
         */
        private boolean isFinished;

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void setRegisterMode(boolean isRegister) {
            this.isRegisterTimer = isRegister;
        }

        public boolean isFinished() {
            return isFinished;
        }

        @Override
        public void onFinish() {
            isFinished = true;

            if (isRegisterTimer) {
                if (!isPasswordLogin) { // in password mode the tip is 忘记密码: the voice-code words stay off it
                    registerTipView.setEnabled(true);
                    registerTipView.setText(getString(R.string.login_register_get_verification_fail));
                }
            } else {
                // Enables the button with a get-again label, whatever the current phone length.
                getCodeButton.setEnabled(true);
                getCodeButton.setText(getString(R.string.login_register_get_code_again));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Reset on every tick, so the timer reads as running until onFinish.
            if(millisUntilFinished > 0) isFinished = false;

            if (isRegisterTimer) {
                // The seconds use integer division, so 42500 ms left shows 42.
                if (!isPasswordLogin) registerTipView.setText(getString(R.string.login_register_get_verify_count_down, (millisUntilFinished / 1000) + ""));
            } else {
                getCodeButton.setText(getString(R.string.login_register_get_verification_code_again, (millisUntilFinished / 1000) + ""));
            }
        }
    }

}
