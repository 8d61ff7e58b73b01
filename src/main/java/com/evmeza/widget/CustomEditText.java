/*
 * Edit text that shows its right compound drawable as a clear icon only while there is text, and
 * clears the text when a touch ends near the right edge. A static watcher holds the view through a
 * weak reference and refreshes the icon on every text change. It is added at construction, removed
 * on detach and added again on the next attach. The setCompoundDrawables override remembers the
 * last non-null left and right drawables, so the icon can be hidden and then restored.
 */
package com.evmeza.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

public class CustomEditText extends AppCompatEditText {
	private Drawable rightDrawable;
	private Drawable leftDrawable;
	private Rect bounds;
	private WeakTextWatcher textWatcher;

	public CustomEditText(Context context) {
		super(context);
		init();
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// Runs after the superclass constructor, so any drawables set there through the override
		// below are already remembered.
		updateClearIcon();
		textWatcher = new WeakTextWatcher(this);
		addTextChangedListener(textWatcher);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The watcher is null only after a detach, so the first attach keeps the one made by the
		// constructor.
		if (textWatcher == null) {
			textWatcher = new WeakTextWatcher(this);
			addTextChangedListener(textWatcher);
			updateClearIcon();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeTextChangedListener(textWatcher);
		textWatcher = null;
	}

	private static class WeakTextWatcher implements TextWatcher {
		/**
		 * The weak reference keeps the watcher from holding the view reachable.
		 */
		private WeakReference<CustomEditText> textRef;

		public WeakTextWatcher(CustomEditText editText) {
			textRef = new WeakReference<>(editText);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (textRef.get() != null) {
				textRef.get().updateClearIcon();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	private void updateClearIcon() {
		if (getText().toString().length() == 0) {
			// Passing null hides the icon; the override ignores nulls, so rightDrawable is kept
			// for when text returns.
			setCompoundDrawables(leftDrawable, null, null, null);
		} else {
			setCompoundDrawables(leftDrawable, null, rightDrawable, null);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		rightDrawable = null;
		bounds = null;
		leftDrawable = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (rightDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
			bounds = rightDrawable.getBounds();

			int x = (int) event.getX();
			// A touch counts as a clear tap when it lifts within three icon widths of the right
			// edge; for example, width 400 and icon 24 mean x > 328.
			if (x > getWidth() - bounds.width() * 3) {
				setText("");
				// The event is passed on as a cancel so the superclass does not handle this lift
				// as an ordinary release.
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		// Null arguments never overwrite the remembered drawables.
		if (left != null) {
			leftDrawable = left;
		}
		if (right != null) {
			rightDrawable = right;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}
}
