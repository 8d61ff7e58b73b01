/*
 * Draws the crop frame over the image: a square as wide as the view minus the horizontal padding
 * on each side, centred vertically. The area outside the square is dimmed by four translucent
 * rectangles, and the square is outlined in a stroke.
 */
package com.veltavio.common.widget.clipView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ClipImageBorderView extends View {

    /**
     * 水平方向与View的边距
     */
    private int horizontalPadding;
    /**
     * 垂直方向与View的边距
     */
    private int verticalPadding;
    /**
     * 绘制的矩形的宽度
     */
    private int clipSize;
    /**
     * 边框的颜色，默认为白色
     */
    private int borderColor = Color.parseColor("#FFFFFF");
    /**
     * 边框宽度 dp
     */
    private int borderWidth = 1;

    private Paint paint;

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Converts the 1 dp default to pixels once; borderColor stays white.
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources().getDisplayMetrics());

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 计算矩形区域的宽度
        clipSize = getWidth() - horizontalPadding * 2;
        verticalPadding = (getHeight() - clipSize) / 2;
        // 绘制左边1
        paint.setColor(Color.parseColor("#80000000"));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
        // 绘制右边2
        canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(), getHeight(), paint);
        // 绘制上边3
        canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding, verticalPadding, paint);
        // 绘制下边4
        canvas.drawRect(horizontalPadding, getHeight() - verticalPadding, getWidth() - horizontalPadding, getHeight(), paint);

        // 绘制边框
        paint.setColor(borderColor);
        // The shared paint is switched from fill to stroke here, and onDraw sets the colour and
        // style again on each pass.
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(horizontalPadding, verticalPadding, getWidth() - horizontalPadding, getHeight() - verticalPadding, paint);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        // Read only in onDraw, so a new value appears on the next redraw; it stays 0 until set.
        this.horizontalPadding = horizontalPadding;
    }
}
