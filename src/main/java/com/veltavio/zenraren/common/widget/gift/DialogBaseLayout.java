/*
 * Infers whether a soft keyboard is shown from how a focused text field moves inside this
 * RelativeLayout. Callers register a listener and register fields with addEditTextIds once the
 * children exist. On each onMeasure the layout picks the first registered field that is visible
 * and focused and compares its window y with the y from the previous measure. It notifies the
 * listener only when the inferred state flips.
 */
package com.veltavio.zenraren.common.widget.gift;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.evterix.lib.okhttp.utils.Loger;

import java.util.ArrayList;

public class DialogBaseLayout extends RelativeLayout {

	private KeyboardVisibilityListener keyboardListener;
	private boolean keyboardVisible = false;

	/**
	 * Window y of the focused field at the previous measure. It starts at 0, so a first measure
	 * with the field at y 400 counts as a move down and reports hidden; a later measure at y 250
	 * then reports visible.
	 */
	private int previousTop;
	
	private ArrayList<EditText> editTexts = new ArrayList<EditText>();
	
	public DialogBaseLayout(Context context) {
		super(context);
		init(context);
	}

	public DialogBaseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DialogBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DialogBaseLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		Loger.e("DialogBaseLayout");
	}

	private void init(Context context) {
		Loger.e("initialize");
	}

	public void setOnKeyboardVisibilityChangedListener(KeyboardVisibilityListener listener) {
		keyboardListener = listener;
	}
	
	/**
	 * Each id is looked up among this layout's descendants, so call this after the children are
	 * inflated. A missing id adds a null, which onMeasure skips. A view that is not an EditText
	 * throws ClassCastException, and repeating an id adds a duplicate entry.
	 */
	public void addEditTextIds(int[] ids) {
		EditText editText;
		for(int id : ids) {
			editText = (EditText) findViewById(id);
			editTexts.add(editText);
		}
	}

	/**
	 * Detection runs before super.onMeasure. Any exception is caught and printed, so measuring
	 * still completes.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			final int size = editTexts.size();
			EditText editText = null;
			for(int i = 0; i < size; i++) {
				editText = editTexts.get(i);
				if(null != editText && editText.getVisibility() == VISIBLE && editText.isFocused()) {
					break;
				}
				// Cleared on each non-matching pass so that, when no field matches, editText ends
				// as null instead of holding the last entry.
				editText = null;
			}
			
			if(null != editText && editText.getVisibility() == VISIBLE && editText.isFocused()) {
				int[] location = new int[2];
				editText.getLocationInWindow(location);
				final boolean visible;
				// A move up (smaller y), as the keyboard pushes the field up, reports visible and a
				// move down reports hidden; no move or a y of zero or less also reports hidden.
				if (location[1] > 0 && (previousTop > location[1] || previousTop < location[1])) {
					if(previousTop > location[1]) {
						visible = true;
					}
					else {
						visible = false;
					}
				}
				else {
					visible = false;
				}

				// Stored on every measure that has a focused field, even when nothing is reported,
				// so the next comparison is against the latest position.
				previousTop = location[1];
				
				// The listener hears only transitions; repeated measures with the same result stay
				// silent.
				if (keyboardVisible != visible) {
					keyboardVisible = visible;
					if (keyboardListener != null) { 
						keyboardListener.onKeyboardVisibilityChanged(keyboardVisible);
                    }
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public interface KeyboardVisibilityListener {
		void onKeyboardVisibilityChanged(boolean keyboardVisible);
	}
}
