/*
 * Vertical scroll view that stops intercepting a gesture once its summed sideways travel exceeds
 * its summed vertical travel, leaving horizontal swipes to its children.
 */
package com.evmeza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView {

	private float lastX, lastY, horizontalDistance, verticalDistance;

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			horizontalDistance = verticalDistance = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float curX = ev.getX();
			float curY = ev.getY();
			// Per-event absolute deltas add up from ACTION_DOWN; moves of (+5, -2) then (-6, +1)
			// give 11 horizontal against 3 vertical.
			horizontalDistance += Math.abs(curX - lastX);
			verticalDistance += Math.abs(curY - lastY);
			lastX = curX;
			lastY = curY;
			// Returning false here skips ScrollView's own intercept check for this event, so the
			// child keeps it.
			if (horizontalDistance > verticalDistance) {
				return false;
			}
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}
	
}
