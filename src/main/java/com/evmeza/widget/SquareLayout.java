/*
 * RelativeLayout that measures itself and its children as a square whose side is the width its
 * parent allows.
 */
package com.evmeza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
	
	public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a minimum of 0, getDefaultSize returns the spec size for AT_MOST and EXACTLY and 0
		// for UNSPECIFIED, so an unconstrained width gives a 0 by 0 square.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
        
        setMeasuredDimension(width, height);
                
        int widthMS = getMeasuredWidth();
        getMeasuredHeight();

        // the measured width is used for both sides to keep the layout square
        widthMS = MeasureSpec.makeMeasureSpec(widthMS, MeasureSpec.EXACTLY);

        // Both specs are EXACTLY the measured width, so the parent's height spec is discarded; a
        // 300px wide slot yields a 300 by 300 layout.
        super.onMeasure(widthMS, widthMS);
	}

}
