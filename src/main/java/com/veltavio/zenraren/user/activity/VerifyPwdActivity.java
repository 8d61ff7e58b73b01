/*
 * Collects a password and an 11-character phone number, and keeps the verify button enabled only
 * while both lengths fit. It then posts them with the account ticket to the SMS-send endpoint. On
 * a successful send it opens the verification screen for a result; when that screen returns
 * RESULT_OK under this activity's request code, this activity also returns RESULT_OK and finishes.
 * The activity is the text watcher for both inputs and the click listener for the button and both
 * text links, and it handles those clicks in onOtherClick. The password travels in the form
 * produced by StringUtils.entryPassword, both in the request and to the next screen.
 */
package com.veltavio.zenraren.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.user.R;

import java.util.HashMap;
import java.util.Map;

@Instrumented
public class VerifyPwdActivity extends BaseActivity implements TextWatcher {

    private EditText passwordInput;
    private EditText phoneInput;
    private Button navigateToVoiceVerify;
    private TextView forgetPasswordView;
    private TextView showPasswordView;

    /**
     * Request code passed to the verification screen and matched in onActivityResult, so only that
     * screen's result ends this activity.
     */
    private final int requestCode = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_pwd);
        showBackButton();
        // Must follow setContentView, because bindViews looks the views up in the inflated layout.
        bindViews();
    }

    private void bindViews() {
        passwordInput = (EditText)this.findViewById(R.id.etpwd);
        phoneInput = (EditText)this.findViewById(R.id.etPhone);
        navigateToVoiceVerify = (Button)this.findViewById(R.id.btnverify);
        forgetPasswordView = (TextView)this.findViewById(R.id.tvForgetPassword);
        forgetPasswordView.setOnClickListener(this);
        showPasswordView = (TextView)this.findViewById(R.id.tvShowInputPassword);
        showPasswordView.setOnClickListener(this);

        // Both inputs share one watcher, so an edit to either field re-runs the button check in
        // afterTextChanged.
        passwordInput.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);
        navigateToVoiceVerify.setOnClickListener(this);
    }

    /**
     * 请求短信验证码
     */
    private void requestSmsCode() {
        // Builds the form from the current field values. Any exception thrown while building or
        // dispatching the request is caught here and shown as a toast, while errors reported for
        // the request arrive in onFailure.
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("password", StringUtils.entryPassword(VdsAgent.trackEditTextSilent(passwordInput).toString()));
            params.put("ticket_id", AccountHelper.getInstance().getTicketId());
            params.put("mobile", VdsAgent.trackEditTextSilent(phoneInput).toString());
            params.put("send_type", "sms");
            OkHttpUtils.post(ApiUrls.sendSmsUrl)
                    .params(params)
                    .execute(new BaseCallback<Object>() {
                        @Override
                        public void onStart(boolean isFromCache) {
                            super.onStart(isFromCache);
                            VerifyPwdActivity.this.showLoading(true);
                        }

                        @Override
                        public Object parseResponse(boolean isFromCache, IResponseInfo response) throws Exception {
                            // No body is needed, only whether the request succeeded, so onSuccess
                            // receives null as its data.
                            return null;
                        }

                        @Override
                        public void onSuccess(boolean isFromCache, Object datasResult, IResponseInfo response) {
                            VerifyPwdActivity.this.hideLoading();
                            // The verification screen opens only after the server accepted the
                            // send request; on failure the user stays here.
                            goVoiceVerify();
                        }

                        @Override
                        public void onFailure(boolean isNetwork, IResponseInfo errorResponse) {
                            VerifyPwdActivity.this.hideLoading();
                            ToastUtils.showShort(errorResponse.getResponseMsg("绑定失败"));
                        }
                    });

        } catch (Exception e) {
            ToastUtils.showShort("绑定配配账号失败，请检查网络后再试");
            e.printStackTrace();
        }
    }

    /**
     * 跳转去验证
     */
    private void goVoiceVerify() {
        // Passes the request code, the literal 3, the phone text and the password transformed as
        // in requestSmsCode; the outcome comes back through onActivityResult.
        ProfileRouter.startVerifyForResult(this, requestCode,3, VdsAgent.trackEditTextSilent(phoneInput).toString(), StringUtils.entryPassword(VdsAgent.trackEditTextSilent(passwordInput).toString()));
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
    }

    @Override
    protected void onOtherClick(View view) {
        if(view.equals(navigateToVoiceVerify)) {
            requestSmsCode();
        }else if(view.equals(forgetPasswordView)){
            ProfileRouter.openForgetPassword();
        }else if(view.getId() == R.id.tvShowInputPassword) {
            // The selected state of the show-password link records whether the password is shown
            // as plain text; each tap flips both the transformation and that state.
            if(!showPasswordView.isSelected()) {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // Puts the cursor back at the end of the text after the transformation is swapped.
                passwordInput.setSelection(VdsAgent.trackEditTextSilent(passwordInput).toString().length());

                showPasswordView.setSelected(true);
            }else {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordInput.setSelection(VdsAgent.trackEditTextSilent(passwordInput).toString().length());

                showPasswordView.setSelected(false);
            }
        }
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The button is enabled only for a password of 6 to 18 characters and a phone of exactly 11
     * characters. For example, password 5 and phone 11 disables it, 6 and 11 enables it, and 19
     * and 11 disables it again. Only lengths are checked, not whether the phone holds digits.
     */
    @Override
    public void afterTextChanged(Editable s) {
        //设置按钮可用不可用
        if(passwordInput.length() >= 6 && passwordInput.length() <= 18 && phoneInput.length() == 11) {
            navigateToVoiceVerify.setEnabled(true);
        }else {
            navigateToVoiceVerify.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for this activity's own request propagates; a cancelled verification
        // leaves the user on this screen to try again.
        if(requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
