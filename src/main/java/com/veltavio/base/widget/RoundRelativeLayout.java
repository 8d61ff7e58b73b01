/*
 * Clips the RelativeLayout and all its children to a rounded rectangle. The radius comes from the
 * roundLayoutRadius attribute, defaults to 4dp and can be changed at runtime. The clip path is
 * rebuilt from the measured size after every layout and on every radius change, and draw applies
 * it before anything is painted.
 */
package com.veltavio.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.veltavio.base.R;

/**
 * Description : 一个圆角 RelativeLayout
 */
public class RoundRelativeLayout extends RelativeLayout {
    private Path roundPath;
    private RectF rectF;
    private float roundLayoutRadius;

    public RoundRelativeLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public RoundRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The 4dp value serves only as the default for the attribute read next.
        roundLayoutRadius = SizeUtils.dp2px(4f);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.roundLayout);
        roundLayoutRadius = typedArray.getDimensionPixelSize(R.styleable.roundLayout_roundLayoutRadius, (int) roundLayoutRadius);
        typedArray.recycle();
        setWillNotDraw(false);//防止节点 不走onDraw
        roundPath = new Path();
        rectF = new RectF();
    }

    private void setRoundPath() {
        roundPath.reset();
        roundPath.addRoundRect(rectF, roundLayoutRadius, roundLayoutRadius, Path.Direction.CW);
    }

    /**
     * Before the first layout rectF is still empty, so the path has no area until onLayout
     * rebuilds it with the real size.
     */
    public void setRoundLayoutRadius(float roundLayoutRadius) {
        this.roundLayoutRadius = roundLayoutRadius;
        setRoundPath();
        postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Uses local coordinates from 0,0, because draw clips in the view's own coordinate space.
        rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        setRoundPath();
    }

    @Override
    public void draw(Canvas canvas) {
        // A radius of 0 or less skips clipping, so the layout draws as a plain rectangle.
        if (roundLayoutRadius > 0) {
            canvas.clipPath(roundPath);
        }
        super.draw(canvas);
    }
}
