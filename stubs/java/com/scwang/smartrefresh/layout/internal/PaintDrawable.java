// Stand-in for SmartRefreshLayout 1.x (not served by any registry): a drawable with one colour.
package com.scwang.smartrefresh.layout.internal;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Gives subclasses one anti-aliased grey fill paint; setColor also redraws, while alpha and filter
 * only change the paint.
 */
public abstract class PaintDrawable extends Drawable {
    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected PaintDrawable() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xffaaaaaa);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
