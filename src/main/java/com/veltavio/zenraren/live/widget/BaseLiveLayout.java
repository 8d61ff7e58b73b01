/*
 * Root layout for live screens that decides whether the soft keyboard is showing on every measure
 * pass by comparing the window's visible frame with a root-view size captured once. It reports
 * that state to a KeyboardVisibilityListener on the first measure and afterwards only when it
 * flips, keeping the last reported state in mIsKeyboardVisibility.
 */
package com.veltavio.zenraren.live.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.RelativeLayout;

import cn.evterix.lib.okhttp.utils.Loger;

import com.pili.pldroid.player.common.Util;

/**
 * <p/>
 * 描述:  支持键盘显示检测的直播父布局
 * <p/>
 */

public class BaseLiveLayout extends RelativeLayout {

    private KeyboardVisibilityListener keyboardListener;
    /**
     * Captured once; both stay 0 until the root view has a size, so the capture is retried on
     * later passes.
     */
    private int rootHeight = 0;
    private int rootWidth = 0;
    private boolean mIsFirstMeasure = true;
    private boolean mIsKeyboardVisibility = false;

    public BaseLiveLayout(Context context) {
        super(context);
        initView(context);
    }

    public BaseLiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseLiveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseLiveLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView(Context context) {
    }

    /**
     * Set a listener for keyboard visibility change events.
     *
     * @param listener KeyboardVisibilityListener
     */
    public void setOnKeyboardVisibilityChangedListener(KeyboardVisibilityListener listener) {
        this.keyboardListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            Rect r = new Rect();

            getWindowVisibleDisplayFrame(r);
            Pair<Integer, Integer> resolution = Util.getResolution(getContext());
            if (0 == rootWidth && 0 == rootHeight) {
                rootWidth = getRootView().getWidth();
                rootHeight = getRootView().getHeight();
            }
            int keyboardMinHeight = 0;
            // When the resolution pair's first value exceeds its second, the reference length is
            // the shorter root side; otherwise it is the longer one.
            if (resolution.first > resolution.second) {
                keyboardMinHeight = rootWidth > rootHeight ? rootHeight : rootWidth;
            } else {
                keyboardMinHeight = rootWidth < rootHeight ? rootHeight : rootWidth;
            }

            // The keyboard counts as visible when the visible frame is more than a quarter shorter
            // than the reference length. Example: reference 1920, frame height 1100 gives 820 >
            // 480, so visible.
            boolean isVisibility = (keyboardMinHeight - (r.bottom - r.top)) > (keyboardMinHeight / 4);

            Loger.d(" mIsKeyboardVisibility =" + mIsKeyboardVisibility);
            Loger.d(" isVisibility =" + isVisibility);
            Loger.d(" mIsFirstMeasure =" + mIsFirstMeasure);
            // The first pass always reports, so a listener registered after it misses the initial
            // state until the next change.
            if (mIsFirstMeasure || mIsKeyboardVisibility != isVisibility) {
                mIsFirstMeasure = false;
                mIsKeyboardVisibility = isVisibility;

                if (keyboardListener != null)
                    keyboardListener.onKeyboardVisibilityChanged(mIsKeyboardVisibility);
            }
        } catch (Exception e) {
            // Errors are only printed, so measuring still continues below.
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Called from onMeasure, so it runs during a measure pass on the UI thread.
     */
    public interface KeyboardVisibilityListener {
        /**
         * 键盘显示状态回调
         *
         * @param isKeyboardVisible
         */
        void onKeyboardVisibilityChanged(boolean isKeyboardVisible);
    }
}
