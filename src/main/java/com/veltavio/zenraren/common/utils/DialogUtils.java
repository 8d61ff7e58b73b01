/*
 * Wraps the material-dialogs builder for the app's screens. Every form with buttons goes through
 * buildDialog, which fills the title and text through the private builder helper and adds each
 * button only when its text or callback is given. Most public names are aliases that forward their
 * arguments unchanged, some with a null title, so a change to buildDialog or showDialog reaches
 * all of them. The message, list and progress forms skip buildDialog and start from the helper or
 * a fresh builder. Every show form returns the shown dialog, which the caller keeps in order to
 * dismiss it later.
 */
package com.veltavio.zenraren.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

/**
 * The old stack's dialogs (material-dialogs). The build* / create* forms return the dialog unshown;
 * the show* forms show it. A null title, text or button leaves that part out.
 */
public final class DialogUtils {

    /**
     * These are the default button texts, used when a caller passes an empty positive or negative
     * text together with a callback, or an empty tip button text.
     */
    private static final String OK = "确定";
    private static final String CANCEL = "取消";

    private DialogUtils() {
    }

    /**
     * This is the shared start of buildDialog and of the message, tip and list dialogs.
     * TextUtils.isEmpty treats null and "" alike, so either one leaves out the title or text
     * instead of showing an empty header, and cancelable is passed straight to the builder.
     */
    private static MaterialDialog.Builder builder(Context context, String title, String content, boolean cancelable) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context).cancelable(cancelable);
        if (!TextUtils.isEmpty(title)) builder.title(title);
        if (!TextUtils.isEmpty(content)) builder.content(content);
        return builder;
    }

    /** Title, text, a positive and an optional negative button. */
    public static MaterialDialog.Builder buildDialog(Context context, String title, String content,
                                             String positive, MaterialDialog.SingleButtonCallback onPositive,
                                             String negative, MaterialDialog.SingleButtonCallback onNegative) {
        // The dialog is always cancelable here; showTitleConfirmDialog is the only caller shown
        // that switches this off, and it does so on the built dialog.
        MaterialDialog.Builder builder = builder(context, title, content, true);
        // an empty button text with its callback given (the callers' "") is the default button
        if (!TextUtils.isEmpty(positive) || onPositive != null) {
            // Traced cases: positive "" with a callback gives a 确定 button that runs the callback;
            // "好" with a null callback gives a 好 button with no callback; null or "" with no
            // callback gives no positive button at all.
            builder.positiveText(TextUtils.isEmpty(positive) ? OK : positive);
            if (onPositive != null) builder.onPositive(onPositive);
        }
        // The same rule holds for the negative side: null text with a null callback gives a
        // one-button dialog, while "" with a callback gives a 取消 button.
        if (!TextUtils.isEmpty(negative) || onNegative != null) {
            builder.negativeText(TextUtils.isEmpty(negative) ? CANCEL : negative);
            if (onNegative != null) builder.onNegative(onNegative);
        }
        // The builder is returned unbuilt, so callers can add more options before calling build()
        // or show().
        return builder;
    }

    /**
     * Alias of buildDialog; nothing appears until the caller builds and shows the result.
     */
    public static MaterialDialog.Builder createDialog(Context context, String title, String content,
                                              String positive, MaterialDialog.SingleButtonCallback onPositive,
                                              String negative, MaterialDialog.SingleButtonCallback onNegative) {
        return buildDialog(context, title, content, positive, onPositive, negative, onNegative);
    }

    /**
     * Another alias of buildDialog; it also returns an unbuilt builder.
     */
    public static MaterialDialog.Builder createBuilder(Context context, String title, String content,
                                               String positive, MaterialDialog.SingleButtonCallback onPositive,
                                               String negative, MaterialDialog.SingleButtonCallback onNegative) {
        return buildDialog(context, title, content, positive, onPositive, negative, onNegative);
    }

    /**
     * Shows the dialog and hands back the same instance so the caller can dismiss it; it is used
     * by the forms that must build the dialog before showing it.
     */
    private static MaterialDialog show(MaterialDialog dialog) {
        dialog.show();
        return dialog;
    }

    public static MaterialDialog showDialog(Context context, String title, String content,
                                            String positive, MaterialDialog.SingleButtonCallback onPositive,
                                            String negative, MaterialDialog.SingleButtonCallback onNegative) {
        // build() turns the builder into a dialog before it is shown; every other button form ends
        // here except showTitleConfirmDialog and its alias.
        return show(buildDialog(context, title, content, positive, onPositive, negative, onNegative).build());
    }

    /** No title. */
    public static MaterialDialog showDialog(Context context, String content,
                                            String positive, MaterialDialog.SingleButtonCallback onPositive,
                                            String negative, MaterialDialog.SingleButtonCallback onNegative) {
        // Passing a null title makes builder leave the header out.
        return showDialog(context, null, content, positive, onPositive, negative, onNegative);
    }

    public static MaterialDialog showConfirmDialog(Context context, String title, String content,
                                                   String positive, MaterialDialog.SingleButtonCallback onPositive,
                                                   String negative, MaterialDialog.SingleButtonCallback onNegative) {
        return showDialog(context, title, content, positive, onPositive, negative, onNegative);
    }

    public static MaterialDialog showConfirmDialog(Context context, String content,
                                                   String positive, MaterialDialog.SingleButtonCallback onPositive,
                                                   String negative, MaterialDialog.SingleButtonCallback onNegative) {
        return showDialog(context, null, content, positive, onPositive, negative, onNegative);
    }

    /**
     * Like showConfirmDialog without a title; the name adds no behaviour of its own.
     */
    public static MaterialDialog showContentDialog(Context context, String content,
                                                   String positive, MaterialDialog.SingleButtonCallback onPositive,
                                                   String negative, MaterialDialog.SingleButtonCallback onNegative) {
        return showDialog(context, null, content, positive, onPositive, negative, onNegative);
    }

    public static MaterialDialog showTitleDialog(Context context, String title, String content,
                                                 String positive, MaterialDialog.SingleButtonCallback onPositive,
                                                 String negative, MaterialDialog.SingleButtonCallback onNegative) {
        return showDialog(context, title, content, positive, onPositive, negative, onNegative);
    }

    /** Title, text and two buttons. */
    public static MaterialDialog showTwoButtons(Context context, String title, String content,
                                                String positive, MaterialDialog.SingleButtonCallback onPositive,
                                                String negative, MaterialDialog.SingleButtonCallback onNegative) {
        // This is the same as showDialog: a null negative text with a null callback still gives
        // only one button, despite the name.
        return showDialog(context, title, content, positive, onPositive, negative, onNegative);
    }

    /** A titled agreement or rule text the user must answer: not cancelable by tapping outside. */
    public static MaterialDialog showTitleConfirmDialog(Context context, String title, String content,
                                                        String positive, MaterialDialog.SingleButtonCallback onPositive,
                                                        String negative, MaterialDialog.SingleButtonCallback onNegative) {
        // The dialog is built first so the cancel flag can be set on the dialog itself. Android's
        // Dialog.setCancelable(false) stops both the back key and a tap outside from closing it,
        // leaving only the buttons, and it must be set before show.
        MaterialDialog dialog = buildDialog(context, title, content, positive, onPositive, negative, onNegative).build();
        dialog.setCancelable(false);
        return show(dialog);
    }

    public static MaterialDialog showTitledConfirmDialog(Context context, String title, String content,
                                                         String positive, MaterialDialog.SingleButtonCallback onPositive,
                                                         String negative, MaterialDialog.SingleButtonCallback onNegative) {
        return showTitleConfirmDialog(context, title, content, positive, onPositive, negative, onNegative);
    }

    /** A message with one OK button. */
    public static MaterialDialog showMessage(Context context, String message, boolean cancelable) {
        // Builder.show() builds and shows in one step, so the show helper is not needed; the
        // single 确定 button has no callback.
        return builder(context, null, message, cancelable).positiveText(OK).show();
    }

    public static MaterialDialog showMessageDialog(Context context, String message, boolean cancelable) {
        return showMessage(context, message, cancelable);
    }

    /** A message with one button of the given text. */
    public static MaterialDialog showTipDialog(Context context, String message, String button, boolean cancelable) {
        // An empty or null button text falls back to 确定; the button has no callback.
        return builder(context, null, message, cancelable).positiveText(TextUtils.isEmpty(button) ? OK : button).show();
    }

    public static MaterialDialog showListDialog(Context context, String title, String[] items,
                                                MaterialDialog.ListCallback callback) {
        // The dialog has no text, only the items, and the callback receives the tapped position
        // and its text.
        return builder(context, title, null, true).items(items).itemsCallback(callback).show();
    }

    public static MaterialDialog showListDialog(Context context, String title, String content, String[] items,
                                                int itemsColorRes, MaterialDialog.ListCallback callback) {
        // itemsColorRes takes a color resource id, not a color value.
        return builder(context, title, content, true).items(items).itemsColorRes(itemsColorRes)
                .itemsCallback(callback).show();
    }

    public static MaterialDialog showListDialog(Context context, String[] items, MaterialDialog.ListCallback callback) {
        return showListDialog(context, null, items, callback);
    }

    public static MaterialDialog showListDialog(Context context, List<String> items, MaterialDialog.ListCallback callback) {
        // Copies the list into an array for the builder; the list must not be null, since toArray
        // is called on it.
        return showListDialog(context, null, items.toArray(new String[0]), callback);
    }

    public static MaterialDialog showItemsDialog(Context context, String title, String[] items,
                                                 MaterialDialog.ListCallback callback) {
        return showListDialog(context, title, items, callback);
    }

    public static MaterialDialog showItemsDialog(Context context, String[] items, MaterialDialog.ListCallback callback) {
        // Untitled alias of the list dialog.
        return showListDialog(context, null, items, callback);
    }

    /** An indeterminate progress dialog, unshown. */
    public static MaterialDialog createProgressDialog(Context context, String content) {
        // This builds from a fresh builder rather than the helper, so it is never cancelable. An
        // empty text becomes 加载中..., and progress(true, 0) asks for an indeterminate spinner.
        return new MaterialDialog.Builder(context)
                .content(TextUtils.isEmpty(content) ? "加载中..." : content)
                .progress(true, 0)
                .cancelable(false)
                .build();
    }

    public static MaterialDialog showLoadingDialog(Context context, String content) {
        // Because the user cannot cancel it, the caller must keep the returned dialog and dismiss
        // it when the work ends.
        return show(createProgressDialog(context, content));
    }
}
