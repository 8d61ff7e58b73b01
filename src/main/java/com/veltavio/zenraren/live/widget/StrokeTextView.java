/*
 * Text view that outlines its text by drawing it twice each frame: first as a thick, bold stroke
 * in the stroke colour with the configured shadow, then as a plain fill in the text colour without
 * a shadow. Both passes reuse the view's own paint and TextView's drawing, changing the colour
 * TextView draws with through reflection on its current-colour field. textColor follows each
 * setTextColor call, so the fill pass restores the caller's colour.
 */
package com.veltavio.zenraren.live.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evmeza.widget.R;
import com.veltavio.zenraren.common.utils.DensityUtils;

import java.lang.reflect.Field;

/**
 * 具有描边效果, 支持XML布局中添加描边颜色属性.
 */
public class StrokeTextView extends AppCompatTextView {

    // 文本原颜色值
    private int textColor;

    // 阴影颜色
    private int shadowColor = 0;

    // 阴影的水平偏移值
    private float shadowDx = 0;

    // 阴影的垂直偏移值
    private float shadowDy = 0;

    // 阴影的范围.0时为去除阴影效果
    private float shadowRadius = 0;

    // 描边颜色
    private int strokeColor = Color.WHITE;

    // 描边宽度,默认3dp
    private float strokeWidth;

    // 画笔
    private TextPaint strokePaint;

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The 3 dp default applies before the attributes are read.
        strokeWidth = DensityUtils.dp2px(context, 3.0F);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);

        if (typedArray != null) {
            strokeColor = typedArray.getColor(R.styleable.StrokeTextView_StrokeText_stroke_color, Color.WHITE);
            strokeWidth = typedArray.getDimension(R.styleable.StrokeTextView_StrokeText_stroke_width, DensityUtils.dp2px(context, 3.0F));
            typedArray.recycle();
        }

        // getPaint returns the paint TextView itself draws with, so every change to strokePaint
        // also changes what super.onDraw draws.
        strokePaint = getPaint();
        textColor = getTextColors().getDefaultColor();
        // The shadow values are read only above Jelly Bean; below that they stay 0, and the stroke
        // pass draws without a shadow.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            shadowColor = getShadowColor();
            shadowDx = getShadowDx();
            shadowDy = getShadowDy();
            shadowRadius = getShadowRadius();
        }
        //描边画笔属性设置
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // These later reads decide the final values. The default colour is -1 and the default
        // width is 3 dp, as above.
        TypedArray params = context.obtainStyledAttributes(attrs,R.styleable.StrokeTextView);
        strokeColor = params.getColor(R.styleable.StrokeTextView_StrokeText_stroke_color, -1);
        strokePaint.setColor(strokeColor);
        strokeWidth = params.getDimensionPixelSize(R.styleable.StrokeTextView_StrokeText_stroke_width, DensityUtils.dp2px(context, 3.0F));
        params.recycle();
        strokePaint.setStrokeWidth(strokeWidth);
        // Horizontal padding equal to the stroke width leaves room for the outline at both edges;
        // e.g. 3 dp at density 2 gives 6 px on each side.
        this.setPadding((int) strokeWidth, 0, (int) strokeWidth, 0);

    }

    @Override
    public void setTextSize(
            float size) {
        super.setTextSize(size);
        strokePaint.setTextSize(this.getPaint().getTextSize());
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        this.textColor = color;
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        // Only the state list's default colour is kept, so the fill pass ignores colours for other
        // states.
        this.textColor = colors.getDefaultColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 描边颜色
        if (strokeWidth > 0) {
            // The stroke pass runs only for a positive width.
            setTextColorUseReflection(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setFakeBoldText(true);// 描边加粗
            strokePaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            super.onDraw(canvas);
        }
        // 实心
        setTextColorUseReflection(textColor);
        // Resets width, style, bold and shadow so the fill pass draws thin, shadowless text over
        // the stroke.
        strokePaint.setStrokeWidth(0);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setFakeBoldText(false);
        strokePaint.setShadowLayer(0, 0, 0, 0);
        super.onDraw(canvas);
    }

    private void setTextColorUseReflection(int color) {
        Field textColorField;
        try {
            // Writing TextView's private colour field directly avoids the public setters, which
            // the overrides above would turn into a change of textColor.
            textColorField = TextView.class.getDeclaredField("mCurTextColor");
            textColorField.setAccessible(true);
            textColorField.set(this, color);
            textColorField.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The paint colour is still set when the reflection fails.
        strokePaint.setColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
