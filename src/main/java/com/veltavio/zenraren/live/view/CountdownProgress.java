/*
 * Custom view that draws a square circular countdown: a thin contour ring, a filled pie wedge
 * whose sweep equals progress in degrees, and centered multi-line text. onMeasure forces a square,
 * onSizeChanged computes the drawing rectangles and configures the paints, and onDraw renders from
 * progress and the text lines. Callers drive it with setProgress and setText, which both use
 * postInvalidate and so can be called from any thread. Drawing depends only on progress, the text
 * and the paints, not on the stored countdown seconds or the finish listener.
 */
package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veltavio.zenraren.common.utils.DensityUtils;

/**
 * 倒计时的进度条
 */
public class CountdownProgress extends View {

    private int viewHeight = 0;
    private int viewWidth = 0;

    /**
     * Given here in dp; the constructor converts it to pixels once, so setTextSize takes pixels.
     */
    private int textSize = 13;

    /**
     * Colors in this class are packed ARGB ints.
     */
    private int barColor = 0x7E000000;//圆圈背景颜色

    /**
     * Stroke width in pixels; computeLayout also insets the ring by half of it so the stroke stays
     * inside the content box.
     */
    private float contourSize = 4;//轮廓线宽
    private int contourColor = 0xCDFFE04E;//轮廓线颜色

    private Paint barPaint = new Paint(); // the paint of the background
    private Paint textPaint = new Paint(); // the paint of the inner text
    private Paint contourPaint = new Paint(); // the paint of the contour circle
    private RectF areaRect = new RectF(); // the area rectangle of the whole view
    private RectF contourArea = new RectF(); // the area rectangle of the contour circle

    private boolean unused = false;

    /**
     * Sweep of the pie in degrees: 0 draws no wedge and 360 draws a full disc.
     */
    int progress = 0; // the progress
    private String text = ""; // the inner text
    /**
     * Derived from text by setText; empty until then, so no text is drawn.
     */
    private String[] textLines = new String[0];

    /**
     * These insets stand in for padding: the padding getters below return them, and computeLayout
     * fills them.
     */
    private int contentTop; //内容距离顶部位置
    private int contentBottom; //内容距离底部位置
    private int contentLeft; //内容距离左边位置
    private int contentRight; //内容距离右边位置

    public CountdownProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Converts the default 13dp text size to pixels on the device's density.
        textSize = DensityUtils.dp2px(getContext(), textSize);
    }

    /**
     * 最大倒计时秒数
     */
    private int maxSecond;

    /**
     * 当前倒计时秒数
     */
    private int curCountdownTime;

    /*
     * 最大倒计时秒数
     */
    public void setMaxSecond(int maxCountdownTime) {
        this.maxSecond = maxCountdownTime;
    }

    /**
     * 倒计时完成事件监听
     */
    private OnCountdownFinishListener onFinishListener;

    public void setOnCountdownFinishListener(OnCountdownFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }


    public int getMaxCountdownTime() {
        return maxSecond;
    }

    /**
     * 获取当前倒计时数
     */
    public int getCurCountdownTime() {
        return curCountdownTime;
    }

    /**
     * 倒计时完成监听器
     *
     */
    public interface OnCountdownFinishListener{
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The padding getters here return the content insets, which are 0 until the first layout.
        // Example: offered 200x120 before any layout gives min(200, 120) = 120, so the view is
        // re-measured as exactly 120x120.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int chosenWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int chosenHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        int chosenDimensions = Math.min(chosenWidth, chosenHeight);

        super.onMeasure(
                MeasureSpec.makeMeasureSpec(chosenDimensions + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(chosenDimensions + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // Layout must run before the paints and redraw, because onDraw reads contourArea and the
        // view size saved here.
        computeLayout();
        initPaints();
        invalidate();
    }

    /**
     * Initialize the paints and set its values.
     */
    private void initPaints() {
        // Reapplies the current color and size fields to the paints on every size change, so
        // values set before layout take effect here.
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Style.FILL);

        textPaint.setColor(textColor);
        textPaint.setStyle(Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        contourPaint.setColor(contourColor);
        contourPaint.setAntiAlias(true);
        contourPaint.setStyle(Style.STROKE);
        contourPaint.setStrokeWidth(contourSize);
    }

    /**
     * Set the progress to a specific value
     */
    public void setProgress(int i) {
        // Example: 90 draws a quarter wedge; the postInvalidate call schedules the redraw.
        this.progress = i;

        postInvalidate();
    }

    private int textColor = 0xFFFFFFFF;

    /**
     * 计算相关布局
     */
    private void computeLayout() {
        // Centers the largest square in the view. getPaddingTop and the other getters return these
        // same fields, so each inset becomes its previous value plus half the spare space.
        // Example: 200x120 gives spare width 80, so contentLeft and contentRight each grow by 40
        // while top and bottom grow by 0.
        final int chosenDimensions = Math.min(viewWidth, viewHeight);

        final int left = viewWidth - chosenDimensions;
        final int top = viewHeight - chosenDimensions;

        contentTop = getPaddingTop() + (int)top / 2;
        contentBottom = getPaddingBottom() + (int)top / 2;
        contentLeft = getPaddingLeft() + (int)left / 2;
        contentRight = getPaddingRight() + (int)left / 2;


        int width = getWidth(); //获取宽
        int height = getHeight(); //获取高

        areaRect = new RectF(
                contentLeft,
                contentTop,
                width - contentRight,
                height - contentBottom
        );

        // The second areaRect replaces the first and extends past each side by the diagonal minus
        // half the size; for 120x120 that is about 169.7 - 60 = 109.7 pixels.
        float squaredWidth = (float) Math.sqrt(viewWidth * viewWidth + viewHeight * viewHeight);

        float diffX = squaredWidth - width / 2;
        float diffY = squaredWidth - height / 2;

        areaRect = new RectF(
                contentLeft - diffX,
                contentTop - diffY,
                width - contentRight + diffX,
                height - contentBottom + diffY
        );

        // Insetting by half the stroke keeps the whole ring inside the box: a 120x120 view with a
        // 4px stroke and zero insets gives a ring rectangle from 2 to 118 on both axes.
        float border = contourSize/2;
        contourArea = new RectF(contentLeft +border, contentTop +border, width - contentRight -border, height - contentBottom -border);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Angles run clockwise from three o'clock, so 270 is the top. The ring sweeps a full
        // circle, and the wedge starts at 270 - progress and sweeps progress degrees with
        // useCenter true, so it always ends at the top; for progress 90 it covers 180 to 270, the
        // upper-left quarter.
        canvas.drawArc(contourArea, 360, 360, false, contourPaint);
        canvas.drawArc(contourArea, 270 - progress, progress, true, barPaint);

        float diffTextX = 0;
        // Offset from a line's vertical center to its baseline: half the line height minus the
        // descent.
        float diffTextY = (textPaint.descent() - textPaint.ascent()) / 2f - textPaint.descent();
        // Lines are stacked one line height apart and centered as a block on the view center.
        float lineHeight = textPaint.descent() - textPaint.ascent();
        // Example: with three lines the first baseline sits one line height above the center plus
        // that offset, the second at the center, the third one line below.
        float textY = viewHeight / 2 - (textLines.length - 1) * lineHeight / 2f + diffTextY;
        for(String t : textLines){
            float textWidth = textPaint.measureText(t);
            diffTextX = textWidth / 2f;
            // Each line is centered horizontally on its own measured width.
            canvas.drawText(t, viewWidth / 2 - diffTextX , textY, textPaint);
            textY += lineHeight;
        }
    }

    /**
     * Set the inner view's text.
     */
    public void setText(String s) {
        this.text = s;
        // A null argument throws a NullPointerException at the split; a string with no newline
        // gives one line.
        this.textLines = text.split("\n");
        postInvalidate();
    }

    /**
     * Set the Inner View's text size
     */
    public void setTextSize(int textSize) {
        // Takes pixels and updates the paint at once, but requests no redraw, so the new size
        // shows at the next invalidate.
        this.textSize = textSize;
        if (textPaint != null) {
            textPaint.setTextSize(this.textSize);
        }
    }

    /**
     * Set the outer contour size the inner View
     */
    public void setContourSize(float contourSize) {
        this.contourSize = contourSize;
        if (contourPaint != null) {
            contourPaint.setStrokeWidth(this.contourSize);
        }
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Returns the computed content inset rather than the view's real padding, which is what
     * onMeasure and computeLayout read.
     */
    @Override
    public int getPaddingTop() {
        return contentTop;
    }

    public void setPaddingTop(int paddingTop) {
        // Writes the inset directly without any relayout; the next computeLayout adds half the
        // spare height to this value.
        this.contentTop = paddingTop;
    }

    @Override
    public int getPaddingBottom() {
        return contentBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.contentBottom = paddingBottom;
    }

    @Override
    public int getPaddingLeft() {
        return contentLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.contentLeft = paddingLeft;
    }

    @Override
    public int getPaddingRight() {
        return contentRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.contentRight = paddingRight;
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        // Updates the paint right away without invalidating, so the color shows at the next
        // redraw; the same holds for the other color setters below.
        this.barColor = barColor;
        if (barPaint != null) {
            this.barPaint.setColor(this.barColor);
        }
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        if (textPaint != null) {
            this.textPaint.setColor(this.textColor);
        }
    }

    public int getContourColor() {
        return contourColor;
    }

    public void setContourColor(int contourColor) {
        this.contourColor = contourColor;
        if (contourPaint != null) {
            this.contourPaint.setColor(this.contourColor);
        }
    }

    public float getContourSize() {
        return contourSize;
    }

}
