// Stand-in for SmartRefreshLayout 1.x (not served by any registry): base of the classic header and footer: a title, an arrow and a progress ring.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

@SuppressWarnings("unchecked")
public abstract class InternalClassics<T extends InternalClassics> extends RelativeLayout implements RefreshInternal {
    protected TextView mTitleText;
    protected ImageView mArrowView;
    protected ImageView mProgressView;
    protected ArrowDrawable mArrowDrawable;
    protected ProgressDrawable mProgressDrawable;
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    protected int mFinishDuration = 500;
    protected int mBackgroundColor;

    public InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = DensityUtil.dp2px(20);
        setMinimumHeight(DensityUtil.dp2px(60));
        LinearLayout center = new LinearLayout(context);
        center.setId(View.generateViewId());
        center.setGravity(Gravity.CENTER_HORIZONTAL);
        center.setOrientation(LinearLayout.VERTICAL);
        mTitleText = new TextView(context);
        mTitleText.setTextColor(0xff666666);
        center.addView(mTitleText);
        RelativeLayout.LayoutParams lpCenter = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpCenter.addRule(CENTER_IN_PARENT);
        addView(center, lpCenter);

        mArrowView = new ImageView(context);
        RelativeLayout.LayoutParams lpArrow = new RelativeLayout.LayoutParams(size, size);
        lpArrow.addRule(CENTER_VERTICAL);
        lpArrow.addRule(LEFT_OF, center.getId());
        addView(mArrowView, lpArrow);

        mProgressView = new ImageView(context);
        RelativeLayout.LayoutParams lpProgress = new RelativeLayout.LayoutParams(size, size);
        lpProgress.addRule(CENTER_VERTICAL);
        lpProgress.addRule(LEFT_OF, center.getId());
        mProgressView.setVisibility(GONE);
        addView(mProgressView, lpProgress);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    public T setPrimaryColor(int color) {
        mBackgroundColor = color;
        setBackgroundColor(color);
        return (T) this;
    }

    public T setAccentColor(int color) {
        mTitleText.setTextColor(color);
        if (mArrowDrawable != null) mArrowDrawable.setColor(color);
        if (mProgressDrawable != null) mProgressDrawable.setColor(color);
        return (T) this;
    }

    public T setFinishDuration(int delay) {
        mFinishDuration = delay;
        return (T) this;
    }

    public T setProgressResource(int resId) {
        mProgressDrawable = null;
        mProgressView.setImageResource(resId);
        return (T) this;
    }

    public T setDrawableMarginRight(float dp) {
        int px = DensityUtil.dp2px(dp);
        ((MarginLayoutParams) mArrowView.getLayoutParams()).rightMargin = px;
        ((MarginLayoutParams) mProgressView.getLayoutParams()).rightMargin = px;
        requestLayout();
        return (T) this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setPrimaryColor(colors[0]);
        if (colors.length > 1) setAccentColor(colors[1]);
    }

    /**
     * This stub only swaps the arrow for the progress view and leaves it still, whereas the
     * library also starts the progress drawable's animation or rotates the view while loading.
     */
    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        mArrowView.setVisibility(GONE);
        mProgressView.setVisibility(VISIBLE);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        mProgressView.setVisibility(GONE);
        return mFinishDuration;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }
}
