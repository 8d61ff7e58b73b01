package com.evmeza.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller that ignores any requested duration and always uses scrollDuration milliseconds, 300
 * by default.
 */
public  class DurationScroller extends Scroller {
	 private int scrollDuration = 300;

	@Override
	 public	void startScroll(int startX, int startY, int dx, int dy, int duration) {
	       //Ignore received duration, use fixed one instead   
	        super.startScroll(startX, startY, dx, dy, scrollDuration);   
	   }  

	@Override
	 public void startScroll(int startX, int startY, int dx, int dy) {
	        //Ignore received duration, use fixed one instead   
	        super.startScroll(startX, startY, dx, dy, scrollDuration);   

	      
	    }

	/**
	 * @return the scrollDuration
	 */
	public int getScrollDuration() {
		return scrollDuration;
	}

	/**
	 * @param scrollDuration the scrollDuration to set
	 */
	public void setScrollDuration(int scrollDuration) {
		// Takes effect only for scrolls started after this call.
		this.scrollDuration = scrollDuration;
	}

	public  DurationScroller(Context context) {
		super(context);
	}

	public  DurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}
	  
}
