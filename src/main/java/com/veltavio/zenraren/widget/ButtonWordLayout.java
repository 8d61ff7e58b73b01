package com.veltavio.zenraren.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavio.zenraren.common.R;

/**
 * Lays a button's word (its second child, a plain TextView that takes no tap) over an image button whose art is a plain
 * placeholder (its first child, which keeps its id, type and tap). The code shows and hides the button, not the word:
 * the word shows while the button does. GONE lays out again (measure); INVISIBLE only draws again (pre-draw).
 * Where the code swaps the button's image for one that means another thing (e.g. followed), otherSrc names that image
 * and otherWord its word: the word follows the image too.
 */
public class ButtonWordLayout extends FrameLayout implements ViewTreeObserver.OnPreDrawListener {

    private Drawable.ConstantState otherImage;
    private CharSequence otherWord;
    private CharSequence word;

    public ButtonWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonWordLayout);
        int other = a.getResourceId(R.styleable.ButtonWordLayout_otherSrc, 0);
        otherWord = a.getText(R.styleable.ButtonWordLayout_otherWord);
        a.recycle();
        otherImage = other == 0 ? null : context.getDrawable(other).getConstantState();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        followButton();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onPreDraw() {
        // a new word is laid out before it is drawn
        return !followButton();
    }

    /** The word shows while the button does, and says what its image means; true when the word changed. */
    private boolean followButton() {
        getChildAt(1).setVisibility(getChildAt(0).getVisibility());
        if (otherImage == null) {
            return false;
        }
        TextView shown = (TextView) getChildAt(1);
        if (word == null) {
            word = shown.getText();
        }
        Drawable image = ((ImageView) getChildAt(0)).getDrawable();
        CharSequence now = image != null && image.getConstantState() == otherImage ? otherWord : word;
        if (TextUtils.equals(shown.getText(), now)) {
            return false;
        }
        shown.setText(now);
        return true;
    }
}
