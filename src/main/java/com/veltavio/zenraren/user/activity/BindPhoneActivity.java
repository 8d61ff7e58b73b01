/*
 * Takes a phone number to bind or switch to, confirms it in a dialog, asks the server to text a
 * code to it, and opens the code verification screen. When that screen comes back with
 * RESULT_FIRST_USER, it brings the seconds left and the number. A one-second handler loop keeps
 * counting those seconds down, so tapping again with the same number before they run out reopens
 * verification instead of sending another code. RESULT_OK from verification is passed on to the
 * caller and this screen closes.
 */
package com.veltavio.zenraren.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.api.NicknameApi;

public class BindPhoneActivity extends BaseActivity implements TextWatcher {

    private EditText phoneInput;
    private Button bindButton;
    private String confirmPhoneMessage = "确认手机号码\n" + " 我们将发送验证码短信到这个号码:\n";
    private String invalidPhoneMessage = "手机号码错误\n" + "您输入的是一个无效的手机号码 ";

    /**
     * Sent as the code kind and passed to the verify screen. It also picks the title in onCreate,
     * where 3 means changing the number.
     */
    int codeType = 3;
    /**
     * 剩余时间
     */
    private int remainTime;
    /**
     * Number the last verification was for. It is set together with remainTime in
     * onActivityResult, and is compared only while remainTime is above 3.
     */
    private String pendingPhoneNum;
    private final int requestCode = 100;

    Handler handler = new Handler();
    /**
     * Ticks remainTime down once a second until it drops below 1. For example, 60 seconds returned
     * by the verify screen reach 0 about 60 seconds later.
     */
    Runnable countdownTask = new Runnable() {
        public void run() {
            remainTime--;
            if (remainTime < 1) {
                handler.removeCallbacks(this);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ARouter.getInstance().inject(this);
        showBackButton();
        // Read after the inject call, so the title reflects codeType as it stands then.
        if (codeType == 3)
            setTitle("更换手机号");
        else
            setTitle("绑定手机号");
        initView();
    }

    private void initView() {
        phoneInput = (EditText) findViewById(R.id.etPhoneNum);
        bindButton = (Button) findViewById(R.id.btnBind);
        phoneInput.addTextChangedListener(this);
        bindButton.setOnClickListener(this);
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

    @Override
    protected void onOtherClick(View view) {
        if (view.equals(bindButton)) {
            // The equals call only runs when remainTime is above 3, which only happens after
            // onActivityResult has also set pendingPhoneNum. With 20 seconds left and the same
            // number, verification reopens. With a different number or 3 seconds left, the number
            // is confirmed and a new code is sent.
            if (remainTime > 3 && pendingPhoneNum.equals(phoneInput.getText().toString())) {
                openCodeVerification(remainTime);
                handler.removeCallbacks(countdownTask);
            } else {
                confirmPhoneNumber();
            }
        }
    }

    private void confirmPhoneNumber() {
        String phoneNumber = phoneInput.getText().toString();
        // Format is checked here, not while typing. An invalid number only shows the error dialog.
        if(StringUtils.isPhoneNum(phoneNumber)){
            showDialog(
                    confirmPhoneMessage + phoneInput.getText().toString(),
                    "好",
                    new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            materialDialog.dismiss();
                            sendSmsCode();
                        }
                    }, "取消", new MaterialDialog.SingleButtonCallback() {

                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            materialDialog.dismiss();
                        }
                    });
        }else{
            showMessageDialog(invalidPhoneMessage,false);
        }
    }

    private void sendSmsCode() {
        // Uses the text in the input at the moment of confirming.
        NicknameApi.sendVerifyCode(phoneInput.getText().toString(), codeType, "sms", new BaseCallback<Object>() {

            @Override
            public void onStart(boolean isCache) {
                super.onStart(isCache);
                showLoading();
            }

            @Override
            public Object parseResponse(boolean isCache, IResponseInfo response) throws Exception {
                return null;
            }

            @Override
            public void onSuccess(boolean isCache, Object object, IResponseInfo response) {
                hideLoading();
                openCodeVerification(0);
            }

            @Override
            public void onFailure(boolean isCache, IResponseInfo response) {
                hideLoading();
                // The server's message is shown, with "发送失败" passed as the fallback text.
                ToastUtils.showShort(response.getResponseMsg("发送失败"));
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private void openCodeVerification(int remainTime) {
        ProfileRouter.toVerifyCode(this, requestCode, codeType, phoneInput.getText().toString(), remainTime);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only emptiness enables or disables the button. Format is checked when it is tapped.
        if (phoneInput.length() > 0) {
            bindButton.setEnabled(true);
        } else {
            bindButton.setEnabled(false);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                // Passes the success on so the opener, for example the account screen, reloads its
                // bind info.
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == RESULT_FIRST_USER) {
                remainTime = data.getIntExtra("remainTimeSms", 0);
                pendingPhoneNum = data.getStringExtra("phoneNum");
                // Removes any running tick first, so a second result cannot start a second loop
                // that counts twice per second.
                handler.removeCallbacks(countdownTask);
                handler.postDelayed(countdownTask, 1000);
            }
        }
    }


}
