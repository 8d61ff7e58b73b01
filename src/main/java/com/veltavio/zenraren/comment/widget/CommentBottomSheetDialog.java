/*
 * Shows a bottom-anchored comment panel for one Moment, sized to 76% of the screen height, with a
 * CommentReplyTitleView on top and an InputCommentReplyView bar below. createContentView inflates
 * the layout, computes the height, wires the title and the input through setupTitleAndInput, and
 * hooks show and dismiss so that the title view and EventBusUtils registration are active only
 * while the dialog is showing. Taps on the moment, a comment, a reply or (once logged in) the
 * input bar open one lazily created CommentInputDialog, prepared with resetComment, setComment or
 * setReply before show. A CommentCountEvent makes the initially hidden input bar visible.
 */
package com.veltavio.zenraren.comment.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evmeza.comment.R;
import cn.evterix.lib.utils.EventBusUtils;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.ui.DisplayUtils;
import com.veltavio.common.model.moment.Comment;
import com.veltavio.common.model.moment.Moment;
import com.veltavio.common.model.moment.Reply;
import com.veltavio.zenraren.comment.callback.CommentCallback;
import com.veltavio.zenraren.comment.contract.DoneCallback;
import com.veltavio.zenraren.comment.event.CommentCountEvent;
import com.veltavio.zenraren.comment.view.CommentReplyTitleView;

public class CommentBottomSheetDialog extends AppCompatDialog {

    private CommentReplyTitleView titleView;
    /**
     * Input bar found inside the inflated layout; it starts GONE and only onEventMainThread makes
     * it visible.
     */
    private InputCommentReplyView inputReplyView;

    /** 弹窗最外层内容布局 */
    RelativeLayout contentLayout;

    private Moment moment;
    /**
     * Window and content height in pixels, written by createContentView as 76% of the screen
     * height; it stays 0 until the content is built, so it must be computed before onCreate passes
     * it to window.setLayout.
     */
    private int height;

    /**
     * Host activity taken from the constructor context, later passed to titleView.setWindowToken.
     */
    private Activity activity;

    public CommentBottomSheetDialog(@NonNull Context context, @StyleRes int theme, Moment moment) {
        super(context, theme);
        // The cast makes an Activity context a precondition; any other Context throws
        // ClassCastException here.
        activity = (Activity) context;
        // Requested in the constructor because Android window features must be set before any
        // content view is installed, which happens in onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        this.moment = moment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calls the superclass directly rather than this class's overrides; the build also sets
        // height, which the window layout below reads, so this line must come first.
        super.setContentView(createContentView());

        Window window = getWindow();

        if (window != null) {
            // On Lollipop and later the translucent status flag is cleared and the window draws
            // the system bar backgrounds itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }

            // Full width and the truncated 76% height, e.g. a 1918 px screen gives 1918 * 0.76 =
            // 1457.68, stored as 1457.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);

            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Bottom gravity keeps the shorter-than-screen window against the bottom edge.
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void setContentView(View view) {
        // The passed view is ignored; a freshly inflated panel is installed instead, which also
        // resets contentLayout, titleView, inputReplyView and the show and dismiss listeners.
        super.setContentView(createContentView());
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // ignored setContentView(View, ViewGroup.LayoutParams), use single layout only
    }

    /**
     * Created on first use and reused for every later tap; each entry point reconfigures it before
     * show, so the previous target does not carry over.
     */
    CommentInputDialog inputDialog;

    /**
     * Handed to titleView in setupTitleAndInput; each callback prepares the shared input dialog
     * for a different target.
     */
    CommentCallback replyListener = new CommentCallback() {
        @Override
        public void onMomentClick(Moment moment) {
            if (inputDialog == null) {
                inputDialog = new CommentInputDialog(getContext());
            }
            // Prepared with resetComment; the moment argument is not read here.
            inputDialog.resetComment();
            inputDialog.show();
            // After show, the dialog is passed to at most one VdsAgent show method: the checks run
            // in the order Toast, PopupMenu, Dialog, TimePickerDialog, and shown stops them once
            // an isRightClass test matches.
            boolean shown = false;
            if (VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/CommentInputDialog", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) inputDialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/CommentInputDialog", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) inputDialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/CommentInputDialog", "show", "()V",
                    "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) inputDialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/CommentInputDialog", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) inputDialog);
            }
        }

        @Override
        public void onCommentClick(Comment comment, DoneCallback doneCallback) {
            if (inputDialog == null) {
                inputDialog = new CommentInputDialog(getContext());
            }
            // Targets the tapped comment and hands doneCallback to the input dialog.
            inputDialog.setComment(comment, doneCallback);
            inputDialog.show();
            boolean shown = false;
            if (VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/CommentInputDialog", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) inputDialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/CommentInputDialog", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) inputDialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/CommentInputDialog", "show", "()V",
                    "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) inputDialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/CommentInputDialog", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) inputDialog);
            }
        }

        @Override
        public void onReplyClick(Comment comment, Reply reply, DoneCallback doneCallback) {
            if (inputDialog == null) {
                inputDialog = new CommentInputDialog(getContext());
            }
            // Targets a reply under the given comment, passing the comment, the reply and
            // doneCallback to the input dialog.
            inputDialog.setReply(comment, reply, doneCallback);
            inputDialog.show();
            boolean shown = false;
            if (VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/CommentInputDialog", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) inputDialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/CommentInputDialog", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) inputDialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/CommentInputDialog", "show", "()V",
                    "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) inputDialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/CommentInputDialog", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) inputDialog);
            }
        }
    };

    private View createContentView() {
        contentLayout = (RelativeLayout) View.inflate(getContext(), R.layout.moment_bottom_sheet_dialog, null);
        View titleV = contentLayout.findViewById(R.id.commentReplyTitleView);
        // Recomputed on every build from the current screen height, so a rebuild picks up a
        // changed screen size.
        height = (int) (DisplayUtils.getScreenHeight(getContext()) * 0.76);
        setupTitleAndInput(titleV, contentLayout);
        contentLayout.requestFocus();
        // Gives the root the same height as the window so the panel fills it.
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        // Each unregister here pairs with the register in onShow, so every show-dismiss cycle is
        // balanced.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                titleView.unregister();
                EventBusUtils.unregister(CommentBottomSheetDialog.this);
            }
        });

        // Runs on every show, so a dialog shown again after a dismiss registers again.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                titleView.register();
                EventBusUtils.register(CommentBottomSheetDialog.this);
            }
        });

        return contentLayout;
    }

    /**
     * Called through the EventBusUtils registration made in onShow; any CommentCountEvent,
     * whatever its contents, reveals the input bar.
     */
    public void onEventMainThread(CommentCountEvent event) {
        inputReplyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    public void setupTitleAndInput(View rootView, RelativeLayout layout) {
        // rootView must be a CommentReplyTitleView and layout must contain inputCommentReplyView;
        // otherwise the cast or the calls below fail.
        titleView = (CommentReplyTitleView) rootView;

        titleView.setWindowToken(activity);

        inputReplyView = (InputCommentReplyView) layout.findViewById(R.id.inputCommentReplyView);

        inputReplyView.setVisibility(View.GONE);

        titleView.setOnReplyCommentListener(replyListener);

        // Closing from the title dismisses the dialog, which runs the unregister listener.
        titleView.setOnOperation(new CommentReplyTitleView.OnCloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });

        titleView.setMoment(moment);
        // InputCommentReplyView routes this listener to its tips row, replacing that row's default
        // click handling.
        inputReplyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // If not logged in, this goes to login and opens no dialog; if logged in, it
                // follows the same flow as onMomentClick.
                boolean shown = false;
                VdsAgent.onClick(this, v);
                if (!UserAccountInfo.isUserLogined()) {
                    UserRouter.loginWithTicketCheck(false);
                } else {
                    if (inputDialog == null) {
                        inputDialog = new CommentInputDialog(getContext());
                    }
                    inputDialog.resetComment();
                    inputDialog.show();
                    if (VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/CommentInputDialog", "show", "()V",
                            "android/widget/Toast")) {
                        VdsAgent.showToast((Toast) (Object) inputDialog);
                        shown = true;
                    }
                    if (!shown && VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/CommentInputDialog", "show",
                            "()V", "android/widget/PopupMenu")) {
                        VdsAgent.showPopupMenu((PopupMenu) (Object) inputDialog);
                        shown = true;
                    }
                    if (!shown && VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/CommentInputDialog", "show",
                            "()V", "android/app/Dialog")) {
                        VdsAgent.showDialog((Dialog) inputDialog);
                        shown = true;
                    }
                    if (!shown && VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/CommentInputDialog", "show",
                            "()V", "android/app/TimePickerDialog")) {
                        VdsAgent.showDialog((TimePickerDialog) (Object) inputDialog);
                    }
                }
            }
        });

        // setInputVisible acts only when the value differs from the view's current inputVisible
        // flag, so this collapses the bar only if it was expanded.
        inputReplyView.setInputVisible(false);
    }
}
