/*
 * Lets a user reset a forgotten password by phone number: the phone field gates the code buttons,
 * a code is requested by SMS or voice, and the done button validates all three fields before the
 * new password is sent. Requesting a code starts a VerifyCodeTimer that disables both code buttons
 * and shows the seconds left on them. The timer field is shared by the click handler, the
 * send-failure callback and onDestroy. Text watchers on the three fields call refreshSubmitState,
 * and a successful reset returns the entered phone number to the caller before finishing.
 */
package com.veltavio.zenraren.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.api.NicknameApi;
import com.veltavio.zenraren.user.listener.SimpleTextWatcher;

@Instrumented
public class ForgetPwdActivity extends BaseActivity {

    /**
     * Key of the result extra that carries the phone field's text back to the caller after a
     * successful reset.
     */
    public static String extraPhoneNum = "intent_phone_num";
    public static int requestCode = 0x01;

    private Button getVercodeButton, doneButton;
    private TextView showPwView, unableVercodeView;
    /**
     * Holds the countdown in use; startCountDown replaces it, and the send-failure callback and
     * onDestroy cancel it.
     */
    private VerifyCodeTimer countDownTimer;
    private EditText phoneEdit, vercodeEdit, pwEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_forget_pw);
        hideHeader();
        initView();
    }

    private void initView() {
        doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
        getVercodeButton = (Button) findViewById(R.id.btn_get_vercode);
        getVercodeButton.setOnClickListener(this);

        phoneEdit = (EditText) findViewById(R.id.et_phone_input);
        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshSubmitState();
                // Both code buttons unlock once the field holds at least 11 characters and lock
                // again when it drops below that.
                getVercodeButton.setEnabled(s.length() >= 11);
                unableVercodeView.setEnabled(s.length() >= 11);
            }
        });

        vercodeEdit = (EditText) findViewById(R.id.et_vercode_input);
        vercodeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshSubmitState();
            }
        });

        pwEdit = (EditText) findViewById(R.id.et_pw_input);
        pwEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshSubmitState();
            }
        });

        showPwView = (TextView) findViewById(R.id.tv_show_pw);
        showPwView.setOnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);

        unableVercodeView = (TextView) findViewById(R.id.tv_unable_getvercode);
        unableVercodeView.setOnClickListener(this);
    }

    /**
     * Enables the done button once the phone has 11 or more characters and either the password or
     * the code is non-empty, e.g. an 11-digit phone plus one typed code digit is enough; nothing
     * here disables it again, so the real checks happen in validateForm on click.
     */
    private void refreshSubmitState() {
        int phoneLen = phoneEdit.getText().toString().length();
        int pwLen = pwEdit.getText().toString().length();
        int vercodeLen = vercodeEdit.getText().toString().length();
        if ((phoneLen >= 11) && (pwLen > 0 || vercodeLen > 0)) {
            doneButton.setEnabled(true);
        }
    }

    /**
     * 启动倒计时等待
     */
    private void startCountDown(int countDown) {
        getVercodeButton.setEnabled(false);
        unableVercodeView.setEnabled(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Seconds become milliseconds with one tick per second, so 60 gives a 60,000 ms timer; any
        // earlier timer was cancelled just above so two timers never write to the same labels.
        countDownTimer = new VerifyCodeTimer(countDown * 1000, 1000);
        countDownTimer.start();
    }

    @Override
    protected void onOtherClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_get_vercode) {
            // The phone is validated before the timer starts, so an invalid number only shows a
            // toast and leaves the buttons as they are.
            String phone = phoneEdit.getText().toString().trim();
            if (isPhoneValid(phone)) {
                // The countdown starts before the request is sent and is undone if the request
                // fails, so the buttons unlock again on failure.
                startCountDown(60);
                requestVerifyCode("sms");
            }
        } else if (id == R.id.tv_unable_getvercode) {
            String phone = phoneEdit.getText().toString().trim();
            if (isPhoneValid(phone)) {
                // Same flow as the SMS button, but the code is asked for with the "voice" type.
                startCountDown(60);
                requestVerifyCode("voice");
            }
        } else if (id == R.id.tv_show_pw) {
            // Selected means the password is currently shown: a selected view switches the field
            // back to masked text, an unselected one reveals it, and the selected state is then
            // flipped.
            boolean state = showPwView.isSelected();
            pwEdit.setTransformationMethod(state ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
            pwEdit.setSelection(pwEdit.getText().toString().length());//光标移到最后
            showPwView.setSelected(!state);
        } else if (id == R.id.btn_done) {
            // Values are trimmed before validation, so surrounding spaces do not count toward the
            // length limits.
            String phone = phoneEdit.getText().toString().trim();
            String vercode = vercodeEdit.getText().toString().trim();
            String pw = pwEdit.getText().toString().trim();
            if (validateForm(phone, vercode, pw)) {
                resetPassword(phone, vercode, pw);
            }
        }
    }

    /**
     * 重置密码
     */
    private void resetPassword(String phone, String vercode, String pw) {
        // The password goes through StringUtils.entryPassword before it is sent, while phone and
        // code are sent as the trimmed values.
        NicknameApi.resetPassword(phone, vercode, StringUtils.entryPassword(pw), new BaseCallback<Object>() {
            @Override
            public void onStart(boolean isFromCache) {
                super.onStart(isFromCache);
                showProgressDialog();
            }

            @Override
            public Object parseResponse(boolean isCache, IResponseInfo response) throws Exception {
                // The reply body is not used by this screen, so nothing is parsed and onSuccess
                // receives null data.
                return null;
            }

            @Override
            public void onSuccess(boolean isFromCache, Object data, IResponseInfo response) {
                dismissProgressDialog();
                ToastUtils.showShort("重置密码成功");
                // Returns RESULT_OK with the phone field's text under extraPhoneNum for the caller
                // to read.
                setResult(RESULT_OK, new Intent().putExtra(extraPhoneNum, phoneEdit.getText().toString()));
                finish();
            }

            @Override
            public void onFailure(boolean isFromCache, IResponseInfo response) {
                dismissProgressDialog();
                // The unreg_mobile status gets a two-button dialog showing the server message, one
                // button opening registration and one just closing; any other failure only toasts
                // the message.
                if ("unreg_mobile".equals(response.getResponseStatus())) {
                    showDialog(response.getResponseMsg(), "免费注册", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            ProfileRouter.toRegister(false);
                        }
                    }, "取消", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    ToastUtils.showShort(response.getResponseMsg());
                }
            }
        });
    }

    /**
     * 请求验证码
     *
     * @param type 'sms'或'voice'
     */
    private void requestVerifyCode(String type) {
        String phone = phoneEdit.getText().toString().trim();
        // Both callers have already checked the same trimmed text, so this check passes for them.
        if (isPhoneValid(phone)) {
            // codeType is always 0 here. The channel is chosen by type, which is "sms" or "voice".
            int codeType = 0;
            // Send failures are shown to the user and the countdown is reset.
            NicknameApi.sendVerifyCode(phone, codeType, type, new SimpleCallback<Object>() {
                @Override
                public void onFailure(boolean isFromCache, IResponseInfo response) {
                    ToastUtils.showShort(response.getResponseMsg("发送失败"));
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        // Cancelling a CountDownTimer does not call onFinish, so it is called
                        // directly to restore the labels and re-enable both buttons at once.
                        countDownTimer.onFinish();
                    }
                }
            });
        }
    }

    /**
     * 验证重置信息
     *
     * @return boolean
     */
    private boolean validateForm(String phone, String vercode, String pw) {
        // Checks run in the order phone, password, code, and only the first failing one shows a
        // toast; a code shorter than six characters, e.g. "12345", is rejected.
        if (isPhoneValid(phone) && isPasswordValid(pw)) {
            if (StringUtils.isEmpty(vercode)) {
                ToastUtils.showShort(R.string.forget_passward_vercode_input_hint);
            } else if (vercode.length() < 6) {
                ToastUtils.showShort(R.string.forget_passward_code_error);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 验证密码格式
     *
     * @return boolean
     */
    private boolean isPasswordValid(String pw) {
        // Accepts 6 to 18 characters inclusive: 5 characters gives the minimum-length toast, 19
        // gives the error toast, and 6 or 18 pass.
        if (StringUtils.isEmpty(pw)) {
            ToastUtils.showShort(R.string.forget_passward_null);
        } else if (pw.length() < 6) {
            ToastUtils.showShort(R.string.login_register_password_min_limit);
        } else if (pw.length() > 18) {
            ToastUtils.showShort(R.string.forget_passward_error);
        } else {
            return true;
        }

        return false;
    }

    /**
     * 验证手机号码格式
     *
     * @return boolean
     */
    private boolean isPhoneValid(String phone) {
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShort(R.string.forget_passward_phone_input_hint);
        } else if (phone.length() != 11) {
            ToastUtils.showShort(R.string.forget_passward_phone_error);
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they no longer change the views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 获取验证码倒计时
     */
    class VerifyCodeTimer extends CountDownTimer {

        /**
         * millisInFuture：倒计时的总数（单位毫秒） countDownInterval：表示间隔（单位毫秒）
         */
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Restores both labels to their idle texts and re-enables the buttons; the send-failure
         * callback also calls this directly.
         */
        @Override
        public void onFinish() {
            getVercodeButton.setEnabled(true);
            unableVercodeView.setEnabled(true);
            getVercodeButton.setText(getString(R.string.forget_passward_get_vercode_hint));
            unableVercodeView.setText(getString(R.string.login_register_get_verification_fail));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 45,300 ms left shows as 45 on both labels.
            getVercodeButton.setText(getString(R.string.forget_passward_get_vercode_next, millisUntilFinished / 1000 + ""));
            unableVercodeView.setText(getString(R.string.login_register_get_verify_count_down, millisUntilFinished / 1000 + ""));
        }
    }
}
