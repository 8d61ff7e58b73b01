package com.veltavio.zenraren.live.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Pays a bean recharge through the payment apps: Alipay (answer in the callback), WeChat (the
 * answer comes back later as a pay event) and NowPay. Also keeps the WeChat app id and the text
 * that the bean packages came with.
 */
public class LiveTqBeanCache {

    /** The WeChat app id sent with a WeChat recharge. */
    public static String appId = "";

    /** The extra text of the last bean package list. */
    public static String packageExtra;

    static final String ALIPAY_SUCCESS = "9000";
    static final String ALIPAY_CANCELED = "6001";

    public interface PaymentCallback {
        void onSuccess();

        void onCancel();

        void onError(String error);
    }

    private static LiveTqBeanCache instance;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IWXAPI wxApi;
    private boolean released;

    public LiveTqBeanCache(Activity activity) {
        this.activity = activity;
        instance = this;
    }

    /** The helper of the pay screen open now, or one without a screen. */
    public static LiveTqBeanCache getInstance() {
        if (instance == null) {
            instance = new LiveTqBeanCache(null);
        }
        return instance;
    }

    private IWXAPI wxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity != null ? activity : Utils.getApp(), appId);
            wxApi.registerApp(appId);
        }
        return wxApi;
    }

    public boolean isWXAppInstalled() {
        return wxApi().isWXAppInstalled();
    }

    /** Pays the order string with Alipay, off the main thread; the callback runs on it. */
    public void payByAlipay(final String orderInfo, final PaymentCallback callback) {
        if (activity == null || TextUtils.isEmpty(orderInfo)) {
            callback.onError("支付信息错误");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!released) {
                            deliver(result.get("resultStatus"), callback);
                        }
                    }
                });
            }
        }).start();
    }

    static void deliver(String status, PaymentCallback callback) {
        if (ALIPAY_SUCCESS.equals(status)) {
            callback.onSuccess();
        } else if (ALIPAY_CANCELED.equals(status)) {
            callback.onCancel();
        } else {
            callback.onError("支付失败");
        }
    }

    /** Sends the WeChat payment; false when it could not be sent. */
    public boolean payByWx(com.veltavio.zenraren.live.model.WXSubmitDataInfo info) {
        if (info == null || !isWXAppInstalled()) {
            return false;
        }
        PayReq req = new PayReq();
        req.appId = info.getAppid();
        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp();
        req.packageValue = info.getWxPackage();
        req.sign = info.getSign();
        return wxApi().sendReq(req);
    }

    /** NowPay goes through WeChat: without WeChat it cannot pay. */
    public void payByNowPay(String payInfo, PaymentCallback callback) {
        if (TextUtils.isEmpty(payInfo) || !isWXAppInstalled()) {
            callback.onError("未安装微信，无法支付");
            return;
        }
        callback.onCancel();
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        if (wxApi != null) {
            wxApi.detach();
        }
        if (instance == this) {
            instance = null;
        }
    }
}
