/*
 * Hides the soft keyboard through InputMethodManager, using the window token of a given view, and
 * sets the visibility and enabled look of views. hideSoftInput, setVisible and setViewEnabled do
 * nothing when given a null view.
 */
package com.veltavio.zenraren.common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Soft keyboard and small view-state helpers.
 */
public final class InputMethodUtils {

    private InputMethodUtils() {
    }

    public static void hideSoftInput(Context context, View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // When nothing has focus, the decor view is used instead, since any view in the window
        // carries the window token the keyboard is tied to.
        hideSoftInput(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    public static void setVisible(View view, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setViewEnabled(View view, boolean enabled) {
        if (view == null) return;
        view.setEnabled(enabled);
        // A disabled view is drawn at half opacity; enabling it restores full opacity.
        view.setAlpha(enabled ? 1f : 0.5f);
    }

    /** Ends a too long text with "…" only when it does not fit. */
    public static void setEllipsize(TextView view, boolean tooLong) {
        // When tooLong is false, the ellipsis is removed and the text may wrap over several lines
        // again.
        view.setEllipsize(tooLong ? TextUtils.TruncateAt.END : null);
        view.setSingleLine(tooLong);
    }
}
