/*
 * Drives the loading header from pull-to-refresh callbacks. Refresh begin starts the loading
 * animation, refresh completion and reset stop it, and position changes rotate the view and notify
 * an optional listener. The prepare callback does nothing.
 */
package cn.evterix.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class ZenraRenPullHead extends PullHeadLoading implements PtrUIHandler {


    public ZenraRenPullHead(Context context) {
        super(context);
    }

    public ZenraRenPullHead(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnUIPositionChangeListener{
        void onPositionChanged(float x);
    }

    private OnUIPositionChangeListener positionChangeListener;
    /**
     * Fraction of the pull below which no rotation is applied.
     */
    private static final float PULL_THRESHOLD = 0.4f;

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        stopLoading();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        startLoading();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        stopLoading();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // The percent is capped at 1, so the rotation never goes past a full turn.
        float x = Math.min(1.0f, indicator.getCurrentPercent());
        if (x > PULL_THRESHOLD && isUnderTouch) {
            // Maps a pull of 0.4 to 1.0 onto 0 to 360 degrees, so at 0.7 the view turns (0.7 -
            // 0.4) / 0.6 * 360 = 180 degrees. When the finger is up, the last angle is left as it
            // was.
            setProgress((x - PULL_THRESHOLD) / 0.6f * 360f);
        }
        // The listener gets the capped percent on every change, whether or not the finger is down.
        if(positionChangeListener!=null)positionChangeListener.onPositionChanged(x);
    }

    public void a(PtrFrameLayout frame, boolean isOnEdge) {
    }

    public void setOnUIPositionChangeListener(OnUIPositionChangeListener listener){
        this.positionChangeListener = listener;
    }
}
