/*
 * View pager whose scrolling can be switched off, which takes over the gesture from its parents
 * once it intercepts, and which lets nested pagers, horizontal scroll views and horizontally
 * scrollable ExtendedWebView children handle a drag first.
 */
package com.evmeza.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CustomViewPager extends ViewPager {
	private boolean scrollEnabled = true;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			boolean isIntercept = super.onInterceptTouchEvent(ev);
			// 拦截时让ViewPager的父容器不要拦截该事件
			if (isIntercept) {
				// Once the pager intercepts, its ancestors are told not to take the rest of this
				// gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return isIntercept;
		} catch (Exception e) {
			// An exception from the superclass is treated as not intercepting.
			e.printStackTrace();
		}
		return false;
	}

	public void setCanScrollCustom(boolean value) {
		scrollEnabled = value;
	}

	@Override
	public void scrollTo(int x, int y) {
		// While disabled, every scrollTo call is ignored, so the page offset stays where it is.
		if (scrollEnabled) {
			super.scrollTo(x, y);
		}
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Returning true for a child makes the pager leave the drag to that child.
		return super.canScroll(v, checkV, dx, x, y) || (checkV && canChildScroll(v, dx));
	}

	/**
	 * 判断子view是否支持向指定方向滚动
	 */
	private boolean canChildScroll(View view, int dx) {
		// Nested pagers and horizontal scroll views count as scrollable in either direction.
		if (view instanceof CustomViewPager) {
			return true;
		}

		if (view instanceof HorizontalScrollView) {
			return true;
		}

		if (view instanceof ExtendedWebView) {
			// A positive dx is a drag to the right, which scrolls the content toward negative x,
			// hence the sign flip.
			return ((ExtendedWebView) view).canScrollHorizontal(-dx);
		}

		return false;
	}
}
