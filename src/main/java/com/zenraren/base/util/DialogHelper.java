/*
 * Static factories for MaterialDialog: a loading spinner, confirm and titled two-button dialogs,
 * single-button dialogs that can finish the activity, and list pickers backed by a List or an
 * array. Most methods call show() and return a dialog that is already visible. createLoadingDialog
 * only builds its dialog, and createDialogBuilder returns the unbuilt builder. The two-button
 * dialogs share the light theme and the c2 button colours and ignore outside touches, while the
 * list and loading dialogs close when touched outside.
 */
package com.zenraren.base.util;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.zenraren.base.R;

import java.util.List;

public class DialogHelper {
    /**
     * Returns a built but not yet shown indeterminate spinner, and a null or empty content falls
     * back to a default text. It is cancelable here, and ProgressSubscriber overrides that per
     * instance.
     */
    public static final MaterialDialog createLoadingDialog(Context context, String content) {
        return new MaterialDialog.Builder(context)
                .content(TextUtils.isEmpty(content) ? "请骚候..." : content)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .cancelable(true)
                .contentColorRes(R.color.c1)
                .backgroundColor(0xCC282121)
                .widgetColorRes(R.color.c1)
                .canceledOnTouchOutside(true)
                .build();
    }
    /**
     * Passes a null title, giving createTitledDialog without a heading, and discards the returned
     * dialog.
     */
    public static void showConfirmDialog(Context context, String message, String positive, MaterialDialog.SingleButtonCallback positiveListener, String negative, MaterialDialog.SingleButtonCallback negativeListener) {
        createTitledDialog(context, null, message, positive,
                positiveListener, negative, negativeListener);
    }
    /**
     * Shows the dialog at once, and each callback runs on its matching button press. Outside
     * touches do not close the dialog.
     */
    public static MaterialDialog createTitledDialog(Context context, String title, String message, String positive, MaterialDialog.SingleButtonCallback positiveListener, String negative, MaterialDialog.SingleButtonCallback negativeListener) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .theme(Theme.LIGHT)
                .content(message)
                .positiveText(positive)
                .negativeText(negative)
                .positiveColorRes(R.color.c2)
                .negativeColorRes(R.color.c2)
                .canceledOnTouchOutside(false)
                .onPositive(positiveListener)
                .onNegative(negativeListener)
                .show();
    }
    /**
     * Same as createTitledDialog, but it never sets a title.
     */
    public static MaterialDialog createThemedDialog(Context context, String message, String positive, MaterialDialog.SingleButtonCallback positiveListener, String negative, MaterialDialog.SingleButtonCallback negativeListener) {
        return new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .content(message)
                .positiveText(positive)
                .negativeText(negative)
                .positiveColorRes(R.color.c2)
                .negativeColorRes(R.color.c2)
                .canceledOnTouchOutside(false)
                .onPositive(positiveListener)
                .onNegative(negativeListener)
                .show();
    }
    /**
     * Same settings as createTitledDialog, but nothing is built or shown, so callers can chain
     * more options and call show() themselves.
     */
    public static MaterialDialog.Builder createDialogBuilder(Context context, String title, String message, String positive, MaterialDialog.SingleButtonCallback positiveListener, String negative, MaterialDialog.SingleButtonCallback negativeListener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title)
                .content(message)
                .theme(Theme.LIGHT)
                .positiveText(positive)
                .negativeText(negative)
                .positiveColorRes(R.color.c2)
                .negativeColorRes(R.color.c2)
                .canceledOnTouchOutside(false)
                .onPositive(positiveListener)
                .onNegative(negativeListener);

        return builder;
    }

    /**
     * Single-button dialog labelled with the dlg_positive_back string. isFinish decides whether
     * pressing the button also finishes the activity.
     */
    public static void showBackDialog(Context context, String content, final boolean isFinish){
        showResFinishDialog(context,content,R.string.dlg_positive_back,isFinish);
    }

    /**
     * Same as showBackDialog, but the button uses the dlg_positive_info string.
     */
    public static void showInfoDialog(Context context, String content, final boolean isFinish){
        showResFinishDialog(context,content,R.string.dlg_positive_info,isFinish);
    }

    /**
     * Resolves the button label from a string resource and passes no negative text or callback.
     * The instanceof check lets a non-Activity context be used, in which case the button only
     * closes the dialog.
     */
    public static void showTitledResDialog(final Context context, String title, String content, int positive, final boolean isFinish){
        createTitledDialog(context, title, content, context.getString(positive), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();

                        if (isFinish && context instanceof Activity) {
                            ((Activity)context).finish();
                        }
                    }
                }, null, null);
    }

    /**
     * Like showTitledResDialog without a title. Here the context is cast to Activity whenever
     * isFinish is true, so callers passing true must supply an Activity.
     */
    public static void showResFinishDialog(final Context context, String content, int positive, final boolean isFinish){
        createTitledDialog(context, null, content, context.getString(positive), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();

                        if (isFinish) {
                            ((Activity)context).finish();
                        }
                    }
                }, null, null);
    }

    /**
     * Same as showResFinishDialog, except the button label arrives as a ready string instead of a
     * resource id, with the same Activity requirement when isFinish is true.
     */
    public static void showFinishDialog(final Context context, String content, String positive, final boolean isFinish){
        createTitledDialog(context, null, content, positive,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        if (isFinish) {
                            ((Activity)context).finish();
                        }
                    }
                }, null, null);
    }

    /**
     * List picker with no title and no content; the ListCallback receives the tapped item.
     */
    public static MaterialDialog createListDialog(Context context, List<String> lst,  MaterialDialog.ListCallback listener) {
        return createTitledListDialog(context, null, null, lst, listener);
    }

    /**
     * Shows at once and closes on an outside touch, and the selection is reported through
     * itemsCallback.
     */
    public static MaterialDialog createTitledListDialog(Context context, String title, String message, List<String> lst,  MaterialDialog.ListCallback listener) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .items(lst)
                .content(message)
                .itemsCallback(listener)
                .positiveColorRes(R.color.c2)
                .negativeColorRes(R.color.c2)
                .canceledOnTouchOutside(true)
                .show();
    }

    /**
     * Array counterpart of createListDialog.
     */
    public static MaterialDialog createArrayDialog(Context context, String[] lst, MaterialDialog.ListCallback listener) {
        return createTitledArrayDialog(context, null, null, lst, listener);
    }

    public static MaterialDialog createTitledArrayDialog(Context context, String title, String message, String[] lst, MaterialDialog.ListCallback listener) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .items(lst)
                .content(message)
                .itemsCallback(listener)
                .positiveColorRes(R.color.c2)
                .negativeColorRes(R.color.c2)
                .canceledOnTouchOutside(true)
                .show();
    }
    /**
     * Like createTitledArrayDialog, but it sets no content message.
     */
    public static MaterialDialog createArrayDialogWithTitle(Context context, String title, String[] lst, MaterialDialog.ListCallback listener) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .items(lst)
                .itemsCallback(listener)
                .positiveColorRes(R.color.c2)
                .negativeColorRes(R.color.c2)
                .canceledOnTouchOutside(true)
                .show();
    }
}
