/*
 * Sends an SMS verification code to a phone number and reports the outcome to the callback view.
 * Call setSendType or resetSendType before sendCode, because the send type is read when the
 * request is built and is otherwise still null. A loading indicator bound to the given activity is
 * shown while the request runs.
 */
package com.veltavio.zenraren.module.user.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.common.callback2.LoadingCallback;
import com.veltavio.common.config.UserApi;
import com.veltavio.zenraren.module.user.contract.SmsCodeContract;

/**
* Function: 验证码发送
 */

public class SmsCodePresenter implements SmsCodeContract.Presenter {

    SmsCodeContract.LoginCallback view;
    Activity activity;
    /**
     * Posted as send_type; resetSendType sets it to "0".
     */
    String sendType;

    public SmsCodePresenter(Activity activity, SmsCodeContract.LoginCallback view) {
        this.view = view;
        this.activity = activity;
    }

    public void resetSendType() {
        this.sendType = "0";
    }

    public void setSendType(@SmsCodeContract.SendType String sendType) {
        this.sendType = sendType;
    }

    @Override
    public void sendCode(String phoneNum) {
        // Posts the mobile number and send type. On success only the view's success callback runs,
        // with no toast.
        OkHttpUtils.post(UserApi.sendVerifyCodeUrl).params("mobile", phoneNum).params("send_type", sendType).execute(new LoadingCallback<Object>() {
            @Override
            public void onSuccess(boolean isUpdate, @Nullable Object v, @NonNull IResponseInfo responseInfo) {
                view.onSendCodeSuccess();
            }

            @Override
            public void onFailure(boolean isNetError, @NonNull IResponseInfo responseInfo) {
                // Chooses the toast by isNetError: when true it shows the server's message if
                // there is one, and when false it shows a fixed retry message. Either way
                // onSendCodeFailure is called afterwards.
                if (isNetError) {
                    if (!StringUtils.isEmpty(responseInfo.getResponseMsg())) {
                        ToastUtils.showShort(responseInfo.getResponseMsg());
                    }
                } else {
                    ToastUtils.showShort("网络异常，请重新尝试");
                }
                view.onSendCodeFailure();
            }
        }.showLoading(activity));
    }

}
