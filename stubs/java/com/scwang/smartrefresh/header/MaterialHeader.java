// Stand-in for SmartRefreshLayout 1.x (not served by any registry): a round spinner header.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * A plain ProgressBar stands in for the library's drawn circular spinner, so this header shows no
 * bezier wave and no custom spinner colours.
 */
public class MaterialHeader extends FrameLayout implements RefreshHeader {
    protected ProgressBar mProgress;
    protected boolean mShowBezierWave;
    protected int[] mColorSchemeColors = new int[0];

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgress = new ProgressBar(context);
        int size = DensityUtil.dp2px(36);
        addView(mProgress, new LayoutParams(size, size, Gravity.CENTER));
        mProgress.setVisibility(INVISIBLE);
    }

    /**
     * Only stored here and never read, while the library's header draws a wave under the spinner
     * when this is on.
     */
    public MaterialHeader setShowBezierWave(boolean show) {
        mShowBezierWave = show;
        return this;
    }

    /**
     * Only stored here; the ProgressBar keeps its theme colours, while the library tints its
     * spinner with these colours.
     */
    public MaterialHeader setColorSchemeColors(int... colors) {
        mColorSchemeColors = colors;
        return this;
    }

    @NonNull
    @Override
    public android.view.View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.FixedFront;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        mProgress.setVisibility(VISIBLE);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        mProgress.setVisibility(INVISIBLE);
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        mProgress.setVisibility(newState == RefreshState.None ? INVISIBLE : VISIBLE);
    }
}
