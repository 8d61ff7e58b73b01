/*
 * Keeps an AnimationDrawable shown in this image view running only while the view is attached and
 * shown. Either image setter re-reads the current drawable into ad, and the attach, detach and
 * visibility callbacks start or stop that same drawable. The attached flag records whether the
 * view is currently in a window.
 */
package com.evmeza.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class AnimatedImageView extends AppCompatImageView {
	AnimationDrawable ad;
	boolean attached;
	
	public AnimatedImageView(Context context) {
		super(context);
	}
	
	public AnimatedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Stops the previously held animation only while attached, then adopts the new drawable and
	 * starts it at once if the view is shown; a drawable of any other type clears ad.
	 */
	private void updateAnimation() {
		Drawable d = getDrawable();
		if (attached && ad != null) {
			ad.stop();
		}
		if (d instanceof AnimationDrawable) {
			ad = (AnimationDrawable) d;
			if (isShown()) {
				ad.start();
			}
		} else {
			ad = null;
		}
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateAnimation();
	}
	
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		updateAnimation();
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Set before the state update so isAnimationRunning can report true as soon as the
		// animation starts.
		attached = true;
		updateAnimationState();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The animation is stopped before attached is cleared, so no animation is left running
		// while the view is out of a window.
		if (ad != null) {
			ad.stop();
		}
		attached = false;
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		updateAnimationState();
	}
	
	private void updateAnimationState() {
		if (ad != null) {
			// isShown is false when this view or any ancestor is not visible, so hiding a parent
			// also stops the animation.
			if (isShown()) {
				if (!ad.isRunning()) {
					ad.start();
				}
			} else {
				ad.stop();
			}
		}
	}

	/**
	 * True only when the view is attached, holds an AnimationDrawable, and that drawable reports
	 * itself running.
	 */
	public boolean isAnimationRunning() {
		return (attached && ad != null && ad.isRunning());
	}
}
