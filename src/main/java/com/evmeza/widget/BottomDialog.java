/*
 * A subclass supplies a layout by returning its resource id. On creation the dialog drops the
 * title and sets that layout as content. It then makes the window a full-width, content-high sheet
 * pinned to the bottom center, with no window background, a light dim and a popup animation style.
 */
package com.evmeza.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BottomDialog extends Dialog{
	public BottomDialog(Context context) {
		super(context);
	}

	public BottomDialog(Context context, int theme) {
		super(context, theme);
	}

	public BottomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature has to be requested before super.onCreate and setContentView, because
		// window features can't be requested once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		getWindow().setBackgroundDrawable(null);
		getWindow().setDimAmount(0.1f);
		getWindow().setWindowAnimations(R.style.PopupAnimation);
	}

	@LayoutRes
	protected abstract int getLayoutId();
}
