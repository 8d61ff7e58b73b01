/*
 * Classic load-more footer for SmartRefreshLayout that changes its title text and its arrow and
 * progress visuals as the layout reports load states. The constructor first fills the shared
 * static texts. It then reads the ClassicsFooter XML attributes for drawable sizes, margins,
 * spinner style, drawables, text size and colours. After setNoMoreData(true) the footer stops
 * reacting: onStateChanged returns early, onStartAnimator is skipped and onFinish reports 0.
 * Calling setNoMoreData(false) restores the pulling text and the arrow.
 */
package com.zenraren.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.scwang.smartrefresh.layout.internal.ArrowDrawable;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

/**
 * 经典上拉加载Footer
 * - 放置一个ArrowDrawable和ProgressDrawable
 */
@SuppressWarnings("unused")
public class TipClassicsFooter extends InternalClassics<TipClassicsFooter> implements RefreshFooter {

    /**
     * These texts are static, so every instance shares them. A value assigned before the first
     * footer is built survives, because the constructor only fills the ones still null from the
     * library's string resources.
     */
    public static String pullingText;
    public static String releaseText;
    public static String loadingText;
    public static String refreshingText;
    public static String finishText;
    public static String failedText;
    public static String nothingText;

    public TipClassicsFooter(Context context) {
        this(context, null);
    }

    public TipClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (pullingText == null) {
            pullingText = context.getString(R.string.srl_footer_pulling);
        }
        if (releaseText == null) {
            releaseText = context.getString(R.string.srl_footer_release);
        }
        if (loadingText == null) {
            loadingText = context.getString(R.string.srl_footer_loading);
        }
        if (refreshingText == null) {
            refreshingText = context.getString(R.string.srl_footer_refreshing);
        }
        if (finishText == null) {
            finishText = context.getString(R.string.srl_footer_finish);
        }
        if (failedText == null) {
            failedText = context.getString(R.string.srl_footer_failed);
        }
        if (nothingText == null) {
            nothingText = context.getString(R.string.srl_footer_nothing);
        }
        View arrowView = mArrowView;
        View progressView = mProgressView;
        DensityUtil densityUtil = new DensityUtil();

        //<editor-fold desc="LayoutParams">
        mTitleText.setTextColor(0xff666666);
        // Layout previews in edit mode show the loading text; at run time the footer starts with
        // the pulling text.
        mTitleText.setText(isInEditMode() ? loadingText : pullingText);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsFooter);
        RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        RelativeLayout.LayoutParams lpProgress = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        // The arrow reuses the progress margin, which defaults to densityUtil.dip2px(20).
        lpProgress.rightMargin = ta.getDimensionPixelSize(R.styleable.ClassicsFooter_srlDrawableMarginRight, densityUtil.dip2px(20));
        lpArrow.rightMargin = lpProgress.rightMargin;
        lpArrow.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableArrowSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableArrowSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableProgressSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableProgressSize, lpProgress.height);
        // srlDrawableSize is read after the arrow and progress sizes, so when it is set it
        // overrides both. Each read falls back to the size already in place.
        lpArrow.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.ClassicsFooter_srlDrawableSize, lpProgress.height);
        //</editor-fold>

        //<editor-fold desc="DrawableSpinnerStyle">
        mFinishDuration = ta.getInt(R.styleable.ClassicsFooter_srlFinishDuration, mFinishDuration);
        // The attribute is stored as an ordinal into SpinnerStyle.values(), so its value must lie
        // within that enum's range.
        mSpinnerStyle = SpinnerStyle.values()[ta.getInt(R.styleable.ClassicsFooter_srlClassicsSpinnerStyle, mSpinnerStyle.ordinal())];

        // A drawable given in XML is used as is; otherwise a grey ArrowDrawable is built and kept
        // in mArrowDrawable.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlDrawableArrow)) {
            mArrowView.setImageDrawable(ta.getDrawable(R.styleable.ClassicsFooter_srlDrawableArrow));
        } else {
            mArrowDrawable = new ArrowDrawable();
            mArrowDrawable.setColor(0xff666666);
            mArrowView.setImageDrawable(mArrowDrawable);
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlDrawableProgress)) {
            mProgressView.setImageDrawable(ta.getDrawable(R.styleable.ClassicsFooter_srlDrawableProgress));
        } else {
            mProgressDrawable = new ProgressDrawable();
            mProgressDrawable.setColor(0xff666666);
            mProgressView.setImageDrawable(mProgressDrawable);
        }
        // A title size from XML is applied in pixels; without one, setTextSize(16) uses the
        // TextView default unit, scaled pixels.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlTextSizeTitle)) {
            mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.ClassicsFooter_srlTextSizeTitle, DensityUtil.dp2px(16)));
        } else {
            mTitleText.setTextSize(16);
        }
        //</editor-fold>

        if (ta.hasValue(R.styleable.ClassicsFooter_srlPrimaryColor)) {
            setPrimaryColor(ta.getColor(R.styleable.ClassicsFooter_srlPrimaryColor, 0));
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlAccentColor)) {
            setAccentColor(ta.getColor(R.styleable.ClassicsFooter_srlAccentColor, 0));
        }
        // Recycling must come last, since the TypedArray may not be read after it.
        ta.recycle();
    }

    /**
     * Set only through setNoMoreData. While it is true, the guards below keep the footer showing
     * the nothing-more text.
     */
    protected boolean noMoreData = false;

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        if (!noMoreData) {
            super.onStartAnimator(layout, height, maxDragHeight);
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (!noMoreData) {
            mTitleText.setText(success ? finishText : failedText);
            return super.onFinish(layout, success);
        }
        return 0;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        // Colours only reach the superclass when the spinner style is FixedBehind; in every other
        // style they are ignored.
        if (mSpinnerStyle == SpinnerStyle.FixedBehind) {
            super.setPrimaryColors(colors);
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Only a change of value updates the views. Repeating the same value does nothing, and
        // true is returned in every case.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            View arrowView = mArrowView;
            if (noMoreData) {
                mTitleText.setText(nothingText);
                arrowView.setVisibility(GONE);
            } else {
                mTitleText.setText(pullingText);
                arrowView.setVisibility(VISIBLE);
            }
        }
        return true;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout,
                        @NonNull RefreshState oldState,
                        @NonNull RefreshState newState) {
        View arrowView = mArrowView;
        // Returning before the switch stops later state changes from overwriting the nothing text
        // and showing the hidden arrow again.
        if (noMoreData) {
            return;
        }
        switch (newState) {
            // None has no break: it shows the arrow again and then falls through to the pulling
            // text and the 180-degree rotation of PullUpToLoad.
            case None:
                arrowView.setVisibility(VISIBLE);
            case PullUpToLoad:
                mTitleText.setText(pullingText);
                // The arrow turns to 180 while pulling and back to 0 at ReleaseToLoad, animating
                // between the two.
                arrowView.animate().rotation(180);
                break;
            // Both loading states hide the arrow; the None state or setNoMoreData(false) shows it
            // again.
            case Loading:
            case LoadReleased:
                arrowView.setVisibility(GONE);
                mTitleText.setText(loadingText);
                break;
            case ReleaseToLoad:
                mTitleText.setText(releaseText);
                arrowView.animate().rotation(0);
                break;
            case Refreshing:
                mTitleText.setText(refreshingText);
                arrowView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

}
