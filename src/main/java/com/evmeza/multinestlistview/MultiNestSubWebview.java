/*
 * WebView used as a nested scrolling child. Like the other inner views, each mostly-vertical move
 * tells a listener whether the outer container should take the drag, which is true only for a
 * downward move while the page's scroll offset is 0. Both constructors disable over-scroll and
 * then apply fixed settings: JavaScript and DOM storage on, app cache off with no-cache loading,
 * single-column layout, UTF-8 default text, wide viewport with overview mode, and a
 * BaseWebViewClient. Any later client must also be a BaseWebViewClient or null, and errors from
 * setOverScrollMode are caught rather than thrown.
 */
package com.evmeza.multinestlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evterix.library.widget.BaseWebViewClient;

public class MultiNestSubWebview extends WebView {

    /**
     * Position of the last motion event.
     */
    private float lastX;
    private float lastY;

    private OnNeedParentInterceptChangeListener mOnNeedParentInterceptChangeListener;

    public MultiNestSubWebview(Context context) {
        super(context);
        // 去掉滑动的时候边界晕影
        setOverScrollMode(OVER_SCROLL_NEVER);
        // This must come after super so the settings object exists, and the client it installs
        // goes through the setWebViewClient check below.
        configureSettings();
    }

    public MultiNestSubWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 去掉滑动的时候边界晕影
        setOverScrollMode(OVER_SCROLL_NEVER);
        configureSettings();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();

                float disX = Math.abs(curX - lastX);
                float disY = Math.abs(curY - lastY);

                // Only moves where vertical travel strictly exceeds horizontal are reported; equal
                // travel in both axes reports nothing.
                if (mOnNeedParentInterceptChangeListener != null && disY > disX) {
                    if (curY > lastY) {// 向下滑动
                        boolean topInner = isAtTop();
                        mOnNeedParentInterceptChangeListener.onNeedParentIntercept(topInner, ev);
                    } else {
                        mOnNeedParentInterceptChangeListener.onNeedParentIntercept(false, ev);
                    }
                }
                lastX = curX;
                lastY = curY;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOverScrollMode(int overScrollMode) {
        try {
            super.setOverScrollMode(overScrollMode);
        } catch (Throwable e) {
            final String exception = Log.getStackTraceString(e);
            if (exception.contains("android.content.pm.PackageManager$NameNotFoundException")
                    || exception.contains("java.lang.RuntimeException: Cannot load WebView")
                    || exception.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView " +
                            "provider: No WebView installed")) {
                e.printStackTrace();
            }
        }
    }

    private boolean isAtTop() {
        // Logs the offset at error level on every downward vertical move check.
        Log.e("getScrollY", getScrollY() + "");
        if (getScrollY() == 0) {
            return true;
        }
        return false;
    }

    public interface OnNeedParentInterceptChangeListener {
        void onNeedParentIntercept(boolean isTopOuter, MotionEvent ev);
    }

    public void setOnNeedParentInterceptChangeListener(OnNeedParentInterceptChangeListener onNeedParentInterceptChangeListener) {
        this.mOnNeedParentInterceptChangeListener = onNeedParentInterceptChangeListener;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Null is let through, while any client that is not a BaseWebViewClient or subclass throws
        // IllegalStateException, so callers must extend that base class.
        if (client == null || client instanceof BaseWebViewClient) {
            super.setWebViewClient(client);
        } else {
            throw new IllegalStateException(
                    "You must uesd TaquWebViewClient instead of WebViewClient");
        }
    }

    private void configureSettings() {
        WebSettings local_webSettings = this.getSettings();
        local_webSettings.setJavaScriptEnabled(true);
        local_webSettings.setAppCacheEnabled(false);
        local_webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        local_webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        local_webSettings.setDefaultTextEncodingName("utf-8");
        local_webSettings.setLoadWithOverviewMode(true);
        local_webSettings.setUseWideViewPort(true);
        local_webSettings.setDomStorageEnabled(true);
        // This goes through the overridden setter, which accepts the instance because it is a
        // BaseWebViewClient.
        setWebViewClient(new BaseWebViewClient());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
