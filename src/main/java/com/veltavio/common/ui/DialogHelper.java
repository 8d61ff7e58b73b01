/*
 * Static factories for MaterialDialog instances styled with the app's colours and light theme.
 * Confirm dialogs go through buildConfirmDialog, which shows the dialog at once. The single-button
 * helpers pass one positive label, a null negative label and callback, and a positive callback
 * that dismisses the dialog and may finish the host Activity. The list, array and single-choice
 * variants also show immediately. createLoadingDialog and buildConfirmDialogBuilder instead return
 * an unshown dialog or builder for the caller to finish.
 */
package com.veltavio.common.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.veltavio.common.R;

import java.util.List;

/**
 * 对话框包装类
 */

public class DialogHelper {
    /**
     * Returns a built but unshown indeterminate progress dialog, so callers must call show()
     * themselves. Null or empty content is replaced with a default Chinese text, and both the back
     * key and an outside touch cancel it.
     */
    public static final MaterialDialog createLoadingDialog(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            content = "请骚候...";
        }

        return new MaterialDialog.Builder(context)
                .content(content)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .cancelable(true)
                .contentColorRes(R.color.c1)
                .backgroundColor(-869785311)
                .widgetColorRes(R.color.c1)
                .canceledOnTouchOutside(true)
                .build();
    }

    /**
     * 常用的信息提示框
     */
    public static void showConfirmDialog(Context context, String content, String textPositive, MaterialDialog.SingleButtonCallback
            onPositiveCallback, String textNegative, MaterialDialog.SingleButtonCallback onNegativeCallback) {
        // Same as buildConfirmDialog with no title. The shown dialog is not returned, so the
        // caller keeps no handle to it beyond what the callbacks receive.
        buildConfirmDialog(context, null, content, textPositive, onPositiveCallback,
                textNegative, onNegativeCallback);
    }

    /**
     * 常用的信息提示框
     */
    public static MaterialDialog buildConfirmDialog(Context context, String title, String content, String textPositive, MaterialDialog
            .SingleButtonCallback onPositiveCallback, String textNegative, MaterialDialog.SingleButtonCallback onNegativeCallback) {
        // Shows the dialog before returning it. Outside touches do not close it, and each button
        // callback receives the dialog and the action that was pressed.
        return new MaterialDialog.Builder(context)
                //标题
                .title(title)
                .theme(Theme.LIGHT)
                // 内容
                .content(content)
                //按钮
                .positiveText(textPositive)
                .negativeText(textNegative)
                .positiveColorRes(R.color.c1_1)
                .negativeColorRes(R.color.c1_1)
                // 点击事件
                .canceledOnTouchOutside(false)
                .onPositive(onPositiveCallback)
                .onNegative(onNegativeCallback)
                .show();
    }


    /**
     * 常用的信息提示框
     */
    public static MaterialDialog.Builder buildConfirmDialogBuilder(Context context, String title, String content, String textPositive, MaterialDialog.SingleButtonCallback
            onPositiveCallback, String textNegative, MaterialDialog.SingleButtonCallback onNegativeCallback) {
        // Uses the same settings as buildConfirmDialog but returns the unshown builder, so callers
        // can add options before calling show() or build().
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title)
                .content(content)
                .theme(Theme.LIGHT)
                .positiveText(textPositive)
                .negativeText(textNegative)
                .positiveColorRes(R.color.c1_1)
                .negativeColorRes(R.color.c1_1)
                // 点击事件
                .canceledOnTouchOutside(false)
                .onPositive(onPositiveCallback)
                .onNegative(onNegativeCallback);
        return builder;
    }

    /**
     * Back dialog will finish the activity on
     * positive click.
     */
    public static void showBackDialog(Context context, String content, boolean callActivityFinish) {
        // A single-button dialog labelled with R.string.dlg_positive_back; when callActivityFinish
        // is true, the click finishes the context's Activity.
        showDialogWithButtonRes(context, content,
                R.string.dlg_positive_back, callActivityFinish);
    }

    /**
     * Info dialog is just a simple click to close dialog.
     */
    public static void showInfoDialog(Context context, String content, boolean callActivityFinish) {
        // Same as showBackDialog, but the button label is R.string.dlg_positive_info.
        showDialogWithButtonRes(context, content,
                R.string.dlg_positive_info, callActivityFinish);
    }

    /**
     * Dialog with title and button text res
     */
    public static void showTitledDialogWithButtonRes(final Context context,
                                                     String title, String content, int textButtonRes, final boolean callActivityFinish) {
        // The only single-button helper with a title. It finishes only when context really is an
        // Activity; with any other context the click just dismisses.
        buildConfirmDialog(context, title, content, context.getString(textButtonRes),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        dialog.dismiss();
                        if (callActivityFinish && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }, null, null);
    }

    /**
     * Close dialog
     */
    public static void showDialogWithButtonRes(final Context context, String content,
                                               int buttonTextRes, final boolean callActivityFinish) {
        // The label comes from a string resource. When callActivityFinish is true, context must be
        // an Activity, because the cast in the click handler has no type check.
        buildConfirmDialog(context, null, content, context.getString(buttonTextRes),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        dialog.dismiss();
                        if (callActivityFinish) {
                            ((Activity) context).finish();
                        }
                    }
                }, null, null);
    }

    /**
     * Close dialog
     */
    public static void showDialogWithClose(final Context context, String content,
                                           String buttonText, final boolean callActivityFinish) {
        // Same as showDialogWithButtonRes but takes the label text directly. The same Activity
        // requirement applies when callActivityFinish is true.
        buildConfirmDialog(context, null, content, buttonText,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        dialog.dismiss();
                        if (callActivityFinish) {
                            ((Activity) context).finish();
                        }
                    }
                }, null, null);
    }

    /**
     * 创建不带标题的列表对话框
     */
    public static MaterialDialog createListDialog(Context context, List<String> values,
                                                  MaterialDialog.ListCallback listener) {
        // Delegates with a null title and content.
        return createSubtitledListDialog(context, null, null, values, listener);
    }

    /**
     * 创建带标题的列表对话框
     */
    public static MaterialDialog createSubtitledListDialog(Context context, String title,
                                                           String content,
                                                           List<String> values,
                                                           MaterialDialog.ListCallback listener) {
        // Shows immediately. Tapping an item calls listener with the item's index and text, and an
        // outside touch cancels without calling it.
        return new MaterialDialog.Builder(context)
                .title(title)
                .items(values)
                .content(content)
                .theme(Theme.LIGHT)
                .itemsCallback(listener)
                .positiveColorRes(R.color.c1_1)
                .negativeColorRes(R.color.c1_1)
                .canceledOnTouchOutside(true)
                .show();
    }

    /**
     * 创建不带标题的字符串数组列表对话框
     */
    public static MaterialDialog createArrayDialog(Context context, String[] items,
                                                   MaterialDialog.ListCallback listener) {
        // Array counterpart of createListDialog; passes a null title and content.
        return createSubtitledArrayDialog(context, null, null, items, listener);
    }

    /**
     * 创建带标题的字符串数组列表对话框
     */
    public static MaterialDialog createSubtitledArrayDialog(Context context,
                                                            String title,
                                                            String content,
                                                            String[] items,
                                                            MaterialDialog.ListCallback listener) {
        // Same options as createSubtitledListDialog, taking a String array instead of a List.
        return new MaterialDialog.Builder(context)
                .title(title)
                .items(items)
                .content(content)
                .theme(Theme.LIGHT)
                .itemsCallback(listener)
                .positiveColorRes(R.color.c1_1)
                .negativeColorRes(R.color.c1_1)
                .canceledOnTouchOutside(true)
                .show();
    }

    /**
     * 创建带标题的字符串数组列表对话框
     */
    public static MaterialDialog createTitledArrayDialog(Context context,
                                                         String title,
                                                         String[] items,
                                                         MaterialDialog.ListCallback listener) {
        // Like createSubtitledArrayDialog, but with no content line.
        return new MaterialDialog.Builder(context)
                .title(title)
                .items(items)
                .itemsCallback(listener)
                .theme(Theme.LIGHT)
                .positiveColorRes(R.color.c1_1)
                .negativeColorRes(R.color.c1_1)
                .canceledOnTouchOutside(true)
                .show();
    }

    /**
     * 创建数组类型单选框
     */
    public static MaterialDialog createSingleChoiceDialog(Context context,
                                                          String title,
                                                          String content,
                                                          String[] items,
                                                          int checkedItem,
                                                          final MaterialDialog.ListCallback listener) {
        // checkedItem is the index shown as selected when the dialog opens. Only this variant sets
        // the white background resource.
        return new MaterialDialog.Builder(context)
                .title(title)
                .backgroundColorRes(R.color.white)
                .items(items)
                .content(content)
                .theme(Theme.LIGHT)
                .itemsCallbackSingleChoice(checkedItem, new MaterialDialog.ListCallbackSingleChoice() {
                    // Adapts the single-choice callback to the plain ListCallback the caller
                    // passed, which may be null.
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (listener != null) {
                            listener.onSelection(dialog, itemView, which, text);
                        }
                        // Returning true accepts the selection, so the tapped radio item becomes
                        // checked.
                        return true;
                    }
                })
                .positiveColorRes(R.color.c1_1)
                .negativeColorRes(R.color.c1_1)
                .canceledOnTouchOutside(true)
                .show();
    }


}
