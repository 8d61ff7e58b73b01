/*
 * Draws outlined text by running TextView's own onDraw twice per frame. The first pass uses the
 * paint in STROKE style with fake bold, the stroke color and the shadow captured at construction.
 * The second pass uses FILL with the text color and no shadow, so the fill lands on top of the
 * outline. Stroke color and width come from styled attributes (white and 3dp by default) or from
 * setStroke. Horizontal padding equals the stroke width. textColor is tracked separately because
 * each pass overwrites TextView's current color through reflection, and the setTextColor overrides
 * keep it in step.
 */
package cn.evterix.library.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evmeza.widget.R;

import java.lang.reflect.Field;

public class StrokeTextView extends AppCompatTextView {
    private TextPaint paint;//TextView的画笔
    private int strokeColor;//描边颜色
    private float strokeWidth;//描边边框大小

    private int textColor;//字体颜色
    private int shadowColor = 0;
    private float shadowDx = 0, shadowDy = 0, shadowRadius = 0;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.strokeColor = 0xffffffff;//默认白色描边
        this.strokeWidth = dpToPx(context, 3);//默认3dp描边
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        if (mTypedArray != null) {
            strokeColor = mTypedArray.getColor(R.styleable.StrokeTextView_StrokeText_stroke_color, 0xffffffff);
            strokeWidth = mTypedArray.getDimension(R.styleable.StrokeTextView_StrokeText_stroke_width, dpToPx(context, 3));
            mTypedArray.recycle();
        }

        //获取画笔
        paint = getPaint();
        //获取字体颜色
        textColor = getTextColors().getDefaultColor();

        // Below API 17 the shadow values stay 0, so the outline pass draws no shadow. Later shadow
        // changes are not picked up, since these are read only here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            shadowColor = getShadowColor();
            shadowDx = getShadowDx();
            shadowDy = getShadowDy();
            shadowRadius = getShadowRadius();
        }

        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // This second read overrides the first block; width now comes from getDimensionPixelSize
        // with a fallback of 3dp, so an unset attribute gives the same default as above.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        strokeColor = a.getColor(R.styleable.StrokeTextView_StrokeText_stroke_color, 0xffffffff);
        paint.setColor(strokeColor);
        // The width is rounded to whole pixels. For example, at density 2.0 the fallback is 3dp,
        // which gives 6px.
        strokeWidth = a.getDimensionPixelSize(R.styleable.StrokeTextView_StrokeText_stroke_width, dpToPx(context, 3));
        a.recycle();
        paint.setStrokeWidth(strokeWidth);
        // This replaces any padding from XML, with top and bottom set to 0.
        this.setPadding((int) strokeWidth, 0, (int) strokeWidth, 0);
    }

    public void setStroke(int strokeWidth, int strokeColor) {
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        if (paint != null) {
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            this.setPadding((int) this.strokeWidth, 0, (int) this.strokeWidth, 0);
        }
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        paint.setTextSize(this.getPaint().getTextSize());
    }

    public void setTextColor(int color) {
        super.setTextColor(color);
        // Only this stored color is used by the fill pass in onDraw.
        this.textColor = color;
    }

    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        // Only the default color of the list is kept, so state-dependent colors do not change the
        // fill pass.
        this.textColor = colors.getDefaultColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // A width of 0 or less skips the outline pass and draws plain text only.
        if (strokeWidth > 0) {
            //先画描边
            setTextColorUseReflection(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            //描边加粗
            paint.setFakeBoldText(true);
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            super.onDraw(canvas);
        }
        //画内容
        setTextColorUseReflection(textColor);
        // These resets undo every change the outline pass made, so the fill draws the plain glyphs
        // inside the outline.
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(false);
        paint.setShadowLayer(0, 0, 0, 0);
        super.onDraw(canvas);
    }

    // 通过反射修改TextView内部的当前文字颜色，避免调用setTextColor触发重绘
    private void setTextColorUseReflection(int color) {
        try {
            // If the field is missing or cannot be set, the exception is printed and only the
            // paint color below is set.
            Field textColorField = TextView.class.getDeclaredField("mCurTextColor");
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
        paint.setColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dpVal) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
