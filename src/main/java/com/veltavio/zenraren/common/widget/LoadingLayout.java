/*
 * Full-size overlay that shows a progress bar from an inflated layout and takes every touch while
 * it is visible. show and hide change only this layout's visibility, while showLoading also makes
 * the progress bar visible again after hideProgress has hidden it.
 */
package com.veltavio.zenraren.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.veltavio.zenraren.common.R;

public class LoadingLayout extends FrameLayout {

    private ProgressBar progressBar;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(context).inflate(R.layout.layout_base_loading, this, true);
        progressBar = (ProgressBar) v.findViewById(R.id.imgLoading);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        show();
    }

    public void hideLoading() {
        hide();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    // 拦截所有触摸事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super means no child gets the event and views beneath
        // receive nothing while this overlay is visible.
        return true;
    }

    public void hideProgress() {
        this.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    public boolean isLoading() {
        // True only when the overlay and all its ancestors are visible and the bar itself is
        // visible.
        return isShown() && progressBar != null && progressBar.getVisibility() == View.VISIBLE;
    }
}
