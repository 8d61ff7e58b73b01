/*
 * Security-check screen that shows the account's phone number, requests a voice code for the
 * account ticket and submits the entered code for verification. Tapping the get-code button fires
 * the request and starts a 60-second countdown that disables the button and shows the remaining
 * seconds on it. A successful submit sets RESULT_OK and finishes, which is the result a caller
 * that started this screen for result receives. The single countdown timer is the shared state: it
 * is replaced on each new request and cancelled when the activity is destroyed.
 */
package com.veltavio.zenraren.user.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.user.R;

import java.util.HashMap;
import java.util.Map;

@Instrumented
public class VoiceVerifyActivity extends BaseActivity {
    private Button getCodeButton;
    private Button submitButton;
    private EditText codeInput;
    /**
     * Current countdown; null until the first code request, then replaced by startCountDown.
     */
    private CountDownHelper countDownHelper;
    private TextView phoneText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_voice_verify);
        setTopLeftText("取消");
        setTitle("安全验证");
        bindViews();
    }

    private void bindViews() {
        codeInput = (EditText)this.findViewById(R.id.editVerificationCode);
        getCodeButton = (Button)this.findViewById(R.id.btnGetVerifyCode);
        submitButton = (Button)this.findViewById(R.id.btnSubmitVerify);

        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        phoneText = (TextView)this.findViewById(R.id.tvPhoneNumber);

        // The number shown comes from the stored account, not from the intent that opened this
        // screen.
        phoneText.setText(AccountHelper.getInstance().getPhone());
    }

    @Override
    protected void onOtherClick(View view) {
        if(view.getId() == R.id.btnGetVerifyCode) {
            sendVoiceCode();

            // The countdown starts as soon as the request is dispatched, without waiting for its
            // outcome, so a failed request still locks the button for the full period.
            startCountDown(60);
        }else if(view.getId() == R.id.btnSubmitVerify) {
            submitVerify();
        }
    }

    /**
     * Sends only the ticket id. A success is silent, and a failure is toasted only when isNetwork
     * is true; other failures show nothing.
     */
    public void sendVoiceCode() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ticket_id", AccountHelper.getInstance().getTicketId());

        OkHttpUtils.post(ApiUrls.voiceCodeUrl)
                .params(params)
                .execute(new BaseCallback<Object>() {
                    @Override
                    public Object parseResponse(boolean isFromCache, IResponseInfo response) throws Exception {
                        return null;
                    }

                    @Override
                    public void onSuccess(boolean isFromCache, Object datasResult, IResponseInfo response) {

                    }

                    @Override
                    public void onFailure(boolean isNetwork, IResponseInfo errorResponse) {
                        if(isNetwork) {
                            ToastUtils.showShort(errorResponse.getResponseMsg());
                        }
                    }
                });
    }

    /**
     * 提交验证码
     */
    public void submitVerify() {
        // Nothing is sent when the code field is empty, because validateCode has already shown a
        // toast and returned false.
        if(validateCode()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("ticket_id", AccountHelper.getInstance().getTicketId());
            params.put("verify", VdsAgent.trackEditTextSilent(codeInput).toString());

            OkHttpUtils.post(ApiUrls.verifyVoiceUrl)
                    .params(params)
                    .execute(new BaseCallback<Object>() {
                        @Override
                        public Object parseResponse(boolean isFromCache, IResponseInfo response) throws Exception {
                            return null;
                        }

                        @Override
                        public void onSuccess(boolean isFromCache, Object datasResult, IResponseInfo response) {
                            VoiceVerifyActivity.this.setResult(RESULT_OK);
                            VoiceVerifyActivity.this.finish();
                        }

                        @Override
                        public void onFailure(boolean isNetwork, IResponseInfo errorResponse) {
                            ToastUtils.showLong(errorResponse.getResponseMsg("验证失败，请稍后再试"));
                        }
                    });
        }
    }

    /**
     * 验证码校验
     *
     * @return true 成功 false 失败
     */
    private boolean validateCode() {
        // Checks only that some text was entered; length and format are left to the server.
        boolean isSuccess = true;
        if (VdsAgent.trackEditTextSilent(codeInput).length() <= 0) {
            ToastUtils.showLong("请验证码");
            isSuccess = false;
        }

        return isSuccess;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from writing to the button after the screen is gone.
        if(countDownHelper != null) {
            countDownHelper.cancel();
        }
    }

    /**
     * 启动倒计时
     */
    private void startCountDown(int second) {
        // Disables the button first, then cancels any running timer so two timers never write the
        // label at once. The total is second * 1000 ms with a tick every 1000 ms, so 60 gives
        // 60000 ms.
        getCodeButton.setEnabled(false);

        if(countDownHelper  != null) {
            countDownHelper.cancel();
            countDownHelper = null;
        }

        countDownHelper = new CountDownHelper(second * 1000, 1000);
        countDownHelper.start();
    }

    /**
     * 发送验证码时的倒计时
     */
    class CountDownHelper extends CountDownTimer {
        public CountDownHelper(long millisInFuture, long countDownInterval){
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button so another code can be requested.
            getCodeButton.setEnabled(true);
            getCodeButton.setText("重新获取");
        }

        @Override
        public void onTick(long millis) {
            // Integer division truncates the remaining time, so 59400 ms shows 59.
            getCodeButton.setText("重新获取("+ millis / 1000 + ")");
        }
    }
}
