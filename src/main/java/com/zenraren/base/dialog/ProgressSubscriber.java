/*
 * Subscriber base that shows a loading dialog as soon as it is constructed and hides it on
 * completion, error or cancel, leaving the handling of the data to subclasses. cancel disposes the
 * Disposable handed over through setDisposable, so callers must pass it in for cancel to stop the
 * request. When built as cancelable, closing the dialog by back press or outside touch calls
 * cancel.
 */
package com.zenraren.base.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zenraren.base.util.DialogHelper;
import com.veltavio.http.subscriber.BaseSubscriber;
import com.veltavio.http.cancel.Cancelable;
import com.veltavio.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

/**
 * 用于在Http请求开始时，自动显示一个ProgressDialog
 * 在Http请求结束是，关闭ProgressDialog
 * 调用者自己对请求数据进行处理   T：请求的数据的类型
 */
public abstract class ProgressSubscriber<T> extends BaseSubscriber<T> implements Cancelable{
    MaterialDialog dialog;
    private Context context;
    private Disposable disposable;

    /**
     * Non-cancelable by default.
     */
    public ProgressSubscriber(Context context){
        this.context=context;
        showDialog(false);
    }

    public ProgressSubscriber(Context context, boolean cancelable){
        this.context=context;
        showDialog(cancelable);
    }


    private void showDialog(boolean cancelable) {
        dialog = DialogHelper.createLoadingDialog(context, "请稍等...");
        dialog.show();
        // Overrides the cancelable(true) that DialogHelper.createLoadingDialog sets, so each
        // subscriber decides for itself.
        dialog.setCancelable(cancelable);
        if (cancelable) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel();
                }
            });
        }
    }
    private void showProgress() {
        // onStart shows the dialog again only if it was hidden after construction; otherwise it is
        // already visible.
        if (dialog != null && !dialog.isShowing()){
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        showProgress();
    }

    @Override
    public void onCompleted() {
        dismissDialog();
    }

    @Override
    public void onError(ApiException e) {
        dismissDialog();
    }

    @Override
    public void cancel() {
        // Skips the dispose when setDisposable was never called or the request has already been
        // disposed; the dialog is closed either way.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        dismissDialog();
    }



    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }
}
