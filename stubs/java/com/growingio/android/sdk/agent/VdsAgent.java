// Stand-in for the GrowingIO SDK (not served by any registry): listener hooks only record; show/load hooks do the call they replace.
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public final class VdsAgent {
    private static final String TAG = "GIO.VdsAgent";

    private VdsAgent() {
    }

    private static void record(String event, Object target) {
        Log.v(TAG, event + " " + (target == null ? "null" : target.getClass().getName()));
    }

    /** True when {@code className} (slashed) is {@code targetClass} (slashed) or one of its subtypes. */
    public static boolean isRightClass(String className, String methodName, String methodDesc, String targetClass) {
        try {
            ClassLoader loader = VdsAgent.class.getClassLoader();
            Class<?> cls = Class.forName(className.replace('/', '.'), false, loader);
            Class<?> target = Class.forName(targetClass.replace('/', '.'), false, loader);
            return target.isAssignableFrom(cls);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * This and the other listener hooks only write a verbose log line, unlike GrowingIO's agent,
     * which turns them into click and change events that it reports.
     */
    public static void onClick(Object listener, View view) {
        record("onClick", view);
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
        record("onClickDialog", dialog);
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
        record("onItemClick", view);
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean isChecked) {
        record("onCheckedChanged", button);
    }

    public static void onCheckedChanged(Object listener, RadioGroup group, int checkedId) {
        record("onCheckedChanged", group);
    }

    public static void onRatingChanged(Object listener, RatingBar ratingBar, float rating, boolean fromUser) {
        record("onRatingChanged", ratingBar);
    }

    public static void onStopTrackingTouch(Object listener, SeekBar seekBar) {
        record("onStopTrackingTouch", seekBar);
    }

    public static void onNewIntent(Object activity, Intent intent) {
        record("onNewIntent", activity);
    }

    public static void onPostSetFragmentUserVisibleHint(Object page, boolean isVisibleToUser) {
        record("onPostSetFragmentUserVisibleHint " + isVisibleToUser, page);
    }

    /** The text of the field, read without recording it. */
    public static Editable trackEditTextSilent(TextView view) {
        Editable editable = view.getEditableText();
        return editable != null ? editable : Editable.Factory.getInstance().newEditable(view.getText());
    }

    public static void loadUrl(WebView webView, String url) {
        record("loadUrl", webView);
        webView.loadUrl(url);
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
        record("showDialog", dialog);
    }

    public static void showToast(Toast toast) {
        toast.show();
        record("showToast", toast);
    }

    public static void showPopupMenu(PopupMenu menu) {
        menu.show();
        record("showPopupMenu", menu);
    }

    public static void showAsDropDown(PopupWindow window, View anchor) {
        window.showAsDropDown(anchor);
        record("showAsDropDown", window);
    }

    public static void showAsDropDown(PopupWindow window, View anchor, int xoff, int yoff) {
        window.showAsDropDown(anchor, xoff, yoff);
        record("showAsDropDown", window);
    }

    public static void showAsDropDown(PopupWindow window, View anchor, int xoff, int yoff, int gravity) {
        window.showAsDropDown(anchor, xoff, yoff, gravity);
        record("showAsDropDown", window);
    }

    public static void showAtLocation(PopupWindow window, View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
        record("showAtLocation", window);
    }

    public static void showDialogFragment(android.support.v4.app.DialogFragment fragment,
                                          android.support.v4.app.FragmentManager manager, String tag) {
        fragment.show(manager, tag);
        record("showDialogFragment", fragment);
    }

    public static int showDialogFragment(android.support.v4.app.DialogFragment fragment,
                                         android.support.v4.app.FragmentTransaction transaction, String tag) {
        int id = fragment.show(transaction, tag);
        record("showDialogFragment", fragment);
        return id;
    }
}
