/*
 * Adapts the network error layout to the ErrorView interface: the layout's reload action becomes
 * an onRetry call on the ErrorViewListener set most recently, and show and hide toggle visibility.
 */
package com.veltavio.zenraren.common.widget;

import android.content.Context;
import android.view.View;

import com.veltavio.zenraren.common.http.NetErrorInfo;
import com.veltavio.zenraren.common.interfaces.ErrorView;
import com.veltavio.zenraren.common.interfaces.ErrorViewListener;
import com.veltavio.zenraren.common.interfaces.ReloadListener;

/**
 * The failed-load state: the error layout (status code, reload), reporting to an
 * {@link ErrorViewListener}.
 */
public class ZenraRenErrorView extends NetErrorLayout implements ErrorView {

    private ErrorViewListener listener;

    public ZenraRenErrorView(Context context) {
        super(context, null);
        // The reload hook is installed once and reads the listener field when tapped, so a
        // listener set later still receives retries; with none set, a tap does nothing.
        setReloadListener(new ReloadListener() {
            @Override
            public void onReload() {
                if (listener != null) listener.onRetry(ZenraRenErrorView.this);
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void setErrorInfo(NetErrorInfo info) {
        if (info != null) super.setErrorInfo(info);
    }

    @Override
    public void setErrorViewListener(ErrorViewListener listener) {
        this.listener = listener;
    }
}
