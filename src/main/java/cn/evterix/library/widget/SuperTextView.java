package cn.evterix.library.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A label on a rounded background of one colour, with an optional icon before its text.
 */
public class SuperTextView extends AppCompatTextView {
    private final GradientDrawable background = new GradientDrawable();

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        background.setColor(0);
    }

    /** The icon shown before the text (null: none). */
    public void setDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        setCompoundDrawables(drawable, null, null, null);
    }

    /** Fills the rounded background with the colour. */
    public void setSolid(int color) {
        background.setColor(color);
        setBackground(background);
    }
}
