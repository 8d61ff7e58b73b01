/*
 * Shows short or long toasts for plain messages and for network response errors, and skips
 * anything with no text. The response variants stay silent for a null response, an expired ticket,
 * or a response that shows its own error dialog. Otherwise they toast the response message. When
 * that message is empty and the exception's cause is a ConnectException, they use a fixed
 * network-error text instead.
 */
package com.veltavio.common.ui;

import android.text.TextUtils;

import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.ToastUtils;

import java.net.ConnectException;

public final class ToastHelper {

    public static void showShortToast(String msg){
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    public static void showShortResponseError(IResponseInfo iResponseInfo) {
        if (iResponseInfo != null && !iResponseInfo.isResponseTicketExpire() && !iResponseInfo.isShowErrorDialog()) {
            String msg = iResponseInfo.getResponseMsg();
            // The exception is read only when the message is empty. Any other empty-message case
            // ends with no toast.
            if (TextUtils.isEmpty(msg) && iResponseInfo.getException().getCause() instanceof ConnectException) {
                msg = "网络异常，请检查网络再重试~";
            }
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showShort(msg);
            }
        }
    }

    public static void showLongToast(String msg){
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showLong(msg);
        }
    }

    public static void showLongResponseError(IResponseInfo iResponseInfo) {
        if (iResponseInfo != null && !iResponseInfo.isResponseTicketExpire() && !iResponseInfo.isShowErrorDialog()) {
            String msg = iResponseInfo.getResponseMsg();
            if (TextUtils.isEmpty(msg) && iResponseInfo.getException().getCause() instanceof ConnectException) {
                msg = "网络异常，请检查网络再重试~";
            }
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showLong(msg);
            }
        }
    }

    public static void showLongResponseOrDefault(IResponseInfo iResponseInfo) {
        if (iResponseInfo != null && !iResponseInfo.isResponseTicketExpire() && !iResponseInfo.isShowErrorDialog()) {
            // Once the checks pass, this one always toasts. It passes the network-error text to
            // getResponseMsg as that method's default argument.
            ToastUtils.showLong(iResponseInfo.getResponseMsg("网络异常，请检查网络再重试~"));
        }
    }
}
