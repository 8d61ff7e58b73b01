/*
 * A subclass builds the popup's content from the given Activity and click listener. The
 * constructor then sizes the popup full-width and content-high and makes it focusable, with a
 * transparent background and soft-input resizing. It also installs a touch listener that dismisses
 * the popup when a press lands above the view with id pop_layout.
 */
package com.evmeza.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BottomPopupWindow extends PopupWindow {
	public BottomPopupWindow(Activity context, View.OnClickListener l) {
		super(context);
		View contentView = createContentView(context, l);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// Color 0 is fully transparent, so only the content view itself is visible.
		ColorDrawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);
		setInputMethodMode(INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// a touch above the popup layout dismisses the window
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				boolean handled = false;

				// The content view must contain a view with id pop_layout, otherwise popupLayout
				// is null and getTop throws.
				View popupLayout = contentView.findViewById(R.id.pop_layout);
				// getTop is the popup layout's offset inside the content view and getY is relative
				// to the content view, so y < height means the press is above that layout; for
				// example a top of 400 and y of 120 dismisses.
				int height = popupLayout.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (y < height) {
						dismiss();
					}
					// Every ACTION_DOWN is reported as handled wherever it lands; all other
					// actions return false.
					handled = true;
				}
				return handled;
			}
		});
	}

	protected abstract View createContentView(Activity context, View.OnClickListener l);
}
