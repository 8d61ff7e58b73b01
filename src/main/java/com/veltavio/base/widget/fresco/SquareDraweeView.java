/*
 * Drawee view that measures as a square by passing its width spec as the height spec.
 */
package com.veltavio.base.widget.fresco;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 正方形图片：高度取宽度
 */
public class SquareDraweeView extends BaseDraweeView {
    public SquareDraweeView(Context context) {
        super(context);
    }

    public SquareDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, an exact width of 300px measures as 300 by 300, whatever height the layout
        // asks for.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
