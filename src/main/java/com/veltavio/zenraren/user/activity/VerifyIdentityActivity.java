/*
 * Identity authorization screen. Confirm checks that the ID number is non-empty, valid under
 * IdCardChecker and of the same gender as the account. It then calls userCertify with the three
 * inputs, and the returned certify URL is opened through CertifyNavigator. When the activity is
 * reopened with a URI carrying biz_content and sign, submitCertifyResult posts them to the result
 * endpoint. On success the account's certify status becomes "1", EventCertification is posted and
 * the screen closes. EventApplyChatRoomAnOpen follows if isOpenChatRoom was set.
 */
package com.veltavio.zenraren.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.event.EventCertification;
import com.veltavio.zenraren.common.event.call.EventApplyChatRoomAnOpen;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.bean.MineGainModel;
import com.veltavio.zenraren.user.bean.VerifyInfo;
import com.veltavio.zenraren.user.navigator.CertifyNavigator;
import com.veltavio.zenraren.user.utils.IdCardChecker;

@Instrumented
public class VerifyIdentityActivity extends BaseActivity {

    private EditText alipayInput;
    private EditText nameInput;
    private EditText idInput;
    private TextView confirmButton;

    private MineGainModel userModel;

    private String bizContent;
    private String sign;

    /**
     * Overwritten by the launch extra during ARouter injection in onCreate.
     */
    boolean isOpenChatRoom = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_verify_identity);
        ARouter.getInstance().inject(this);
        setTitle("身份授权");
        showBackButton();
        findViews();
    }


    @Override
    protected void onOtherClick(View v) {

        if (v.getId() == R.id.tvConfirm) {

            // An empty ID and an invalid ID get the same message.
            if (StringUtils.isEmpty(idInput.getText().toString())) {
                ToastUtils.showShort("请输入正确的身份证");
            } else if (!isValidIdCard(idInput.getText().toString())) {
                ToastUtils.showShort("请输入正确的身份证");
            } else if (!new IdCardChecker(idInput.getText().toString()).getGender().equals(AccountHelper.getInstance().getGender())) {
                ToastUtils.showShort("身份信息性别与账号不符");
            } else {
                submitCertify();
            }
        }

    }

    private void findViews() {

        userModel = MineGainModel.getInstance();

        alipayInput = (EditText) findViewById(R.id.edAlipay);
        nameInput = (EditText) findViewById(R.id.edName);
        idInput = (EditText) findViewById(R.id.edId);
        confirmButton = (TextView) findViewById(R.id.tvConfirm);

        confirmButton.setOnClickListener(this);

    }

    private void submitCertify() {
        // Blocks duplicate submissions. Only the failure callback re-enables the button; on
        // success it stays disabled while the certify page is open.
        confirmButton.setEnabled(false);
        userModel.userCertify(alipayInput.getText().toString(), nameInput.getText().toString(),
                idInput.getText().toString())
                .execute(new GsonCallBack<VerifyInfo>() {
                    @Override
                    public void onSuccess(boolean isFromCache, VerifyInfo data, IResponseInfo rspInfo) {
                        onCertifySuccess(isFromCache, data, rspInfo);
                    }

                    @Override
                    public void onStart(boolean isFromCache) {
                        showLoading();
                    }

                    public void onCertifySuccess(boolean isFromCache, VerifyInfo data, IResponseInfo rspInfo) {
                        hideLoading();
                        CertifyNavigator.openCertifyPage(VerifyIdentityActivity.this, data.getCertifyUrl());
                    }

                    @Override
                    public void onFailure(boolean isFromCache, IResponseInfo rspInfo) {
                        hideLoading();
                        confirmButton.setEnabled(true);
                        // Cached failures show the response message; otherwise the response is
                        // cast to ApiErrorInfo to show the network error.
                        if (isFromCache) {
                            ToastUtils.showShort(rspInfo.getResponseMsg());
                        } else {
                            showNetError(((ApiErrorInfo) rspInfo).getError());
                        }
                    }
                });
    }

    /**
     * 验证身份证是否合法
     */
    public static boolean isValidIdCard(String idCard) {
        // Null is rejected; otherwise the ID is valid only when IdCardChecker reports exactly
        // VALID.
        if (idCard == null) {
            return false;
        }
        return new IdCardChecker(idCard).validate() == IdCardChecker.VALID;
    }

    /**
     * 当该activity已存在，再次打开时调用，从回调链接中读取认证参数并提交
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that handleIntentData reads the new URI rather than the
        // one that first launched the activity.
        setIntent(intent);

        handleIntentData();
    }

    private void handleIntentData() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // An intent without a data URI leaves the screen as it is.
        if (uri != null) {
            bizContent = uri.getQueryParameter("biz_content");
            sign = uri.getQueryParameter("sign");
            submitCertifyResult();
        }
    }

    public void submitCertifyResult() {
        // Both parameters must be non-empty; otherwise nothing is sent and no message appears.
        if (!StringUtils.isEmpty(sign) && !StringUtils.isEmpty(bizContent)) {
            OkHttpUtils.<Object>post(ApiUrls4.CERTIFY_RESULT)
                    .params("biz_content", bizContent)
                    .params("sign", sign)
                    .execute(new SimpleCallback<Object>() {
                        @Override
                        public void onStart(boolean isFromCache) {
                            super.onStart(isFromCache);
                            ToastUtils.showShort("认证处理中");
                            showLoading();
                        }

                        @Override
                        public void onSuccess(boolean isFromCache, Object data, IResponseInfo rspInfo) {
                            hideLoading();
                            ToastUtils.showShort("认证成功");
                            AccountHelper.getInstance().setCertifyStatus("1");
                            EventBusUtils.getInstance().post(new EventCertification());
                            // finish only schedules closing, so the chat-room event below is still
                            // posted.
                            finish();
                            if(isOpenChatRoom){
                                EventBusUtils.getInstance().post(new EventApplyChatRoomAnOpen());
                            }
                        }

                        @Override
                        public void onFailure(boolean isFromCache, IResponseInfo rspInfo) {
                            hideLoading();
                            // Re-enables confirm so the user can start the certification again.
                            confirmButton.setEnabled(true);
                            // Falls back to a fixed message when the server sends no message.
                            ToastUtils.showShort(StringUtils.isNotEmpty(rspInfo.getResponseMsg()) ? rspInfo.getResponseMsg() : "认证失败，请重新认证");
                        }
                    });
        }
    }
}
