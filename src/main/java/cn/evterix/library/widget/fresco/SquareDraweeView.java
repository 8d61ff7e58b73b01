/*
 * Measures as a square by passing the width spec as the height spec as well.
 */
package cn.evterix.library.widget.fresco;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image as high as it is wide.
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
        // Height takes the width's size and mode, e.g. an exact 300 px width gives an exact 300 px
        // height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
