package cn.evterix.library.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view whose text the analytics agent may read (message previews).
 */
public class GrowingIoTextView extends AppCompatTextView {
    public GrowingIoTextView(Context context) {
        super(context);
    }

    public GrowingIoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
