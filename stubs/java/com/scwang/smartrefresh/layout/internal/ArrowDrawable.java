// Stand-in for SmartRefreshLayout 1.x (not served by any registry): an arrow pointing down.
package com.scwang.smartrefresh.layout.internal;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * Fills a down arrow with the inherited paint: a shaft over the middle fifth, and a head from 60%
 * of the height.
 */
public class ArrowDrawable extends PaintDrawable {
    private final Path mPath = new Path();

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        int w = b.width(), h = b.height();
        mPath.reset();
        mPath.moveTo(b.left + w * 0.4f, b.top);
        mPath.lineTo(b.left + w * 0.6f, b.top);
        mPath.lineTo(b.left + w * 0.6f, b.top + h * 0.6f);
        mPath.lineTo(b.right, b.top + h * 0.6f);
        mPath.lineTo(b.left + w * 0.5f, b.bottom);
        mPath.lineTo(b.left, b.top + h * 0.6f);
        mPath.lineTo(b.left + w * 0.4f, b.top + h * 0.6f);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
