/*
 * Shows toasts through the utilcode ToastUtils. Every method comes down to show, which gives a
 * short toast, or showLong, and both show nothing for null or empty text. The IResponseInfo forms
 * show the message carried by the server response.
 */
package com.veltavio.zenraren.common.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

import cn.evterix.lib.okhttp.model.IResponseInfo;

/**
 * Toasts of the old stack; an empty text shows nothing.
 */
public final class ToastUtils2 {

    private ToastUtils2() {
    }

    public static void show(String text) {
        if (!TextUtils.isEmpty(text)) ToastUtils.showShort(text);
    }

    /** A long toast when {@code longDuration}. */
    public static void show(String text, boolean longDuration) {
        // true gives a long toast, false a short one; the empty-text rule holds either way.
        if (longDuration) showLong(text);
        else show(text);
    }

    public static void showShort(String text) {
        show(text);
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showSuccess(String text) {
        show(text);
    }

    /**
     * Errors and successes look the same as any other short toast.
     */
    public static void showError(String text) {
        show(text);
    }

    public static void showLong(String text) {
        if (!TextUtils.isEmpty(text)) ToastUtils.showLong(text);
    }

    /** Shows the message the server sent with a response. */
    public static void showResponse(IResponseInfo response) {
        // A null response shows nothing, and an empty message is dropped by show.
        if (response != null) show(response.getResponseMsg());
    }

    public static void showError(IResponseInfo response) {
        showResponse(response);
    }

    public static void showResponseError(IResponseInfo response) {
        showResponse(response);
    }
}
