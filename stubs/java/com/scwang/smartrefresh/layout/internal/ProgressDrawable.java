// Stand-in for SmartRefreshLayout 1.x (not served by any registry): a ring shown while loading.
package com.scwang.smartrefresh.layout.internal;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ProgressDrawable extends PaintDrawable {
    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float r = Math.min(b.width(), b.height()) / 2f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Math.max(1f, r / 5f));
        canvas.drawArc(b.exactCenterX() - r * 0.8f, b.exactCenterY() - r * 0.8f, b.exactCenterX() + r * 0.8f,
                b.exactCenterY() + r * 0.8f, 0, 270, false, mPaint);
    }
}
