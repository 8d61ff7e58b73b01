/*
 * Shows a bottom-sheet dialog that hosts a moment-details fragment, titles it with the comment
 * count and shrinks its window while the soft keyboard is open. onCreate sizes the window,
 * registers the dialog as its own show and dismiss listener, and attaches the fragment through the
 * support fragment manager of the hosting FragmentActivity. onShow registers with EventBus for
 * count events and re-attaches the fragment if a dismiss removed it; onDismiss unregisters and
 * removes it. Listeners set by callers are stored and called afterwards rather than replacing the
 * dialog's own. The fragment reports the comment count and keyboard state back through the
 * listener interfaces this class implements.
 */
package com.veltavio.zenraren.comment.widget;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import cn.evterix.lib.utils.EventBusUtils;
import cn.evterix.lib.utils.Logger2;

import com.blankj.utilcode.util.SpanUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evmeza.comment.R;
import com.veltavio.common.ui.DialogWindowHelper;
import com.veltavio.common.ui.DisplayUtils;
import com.veltavio.common.model.moment.Moment;
import com.veltavio.zenraren.comment.event.CommentCountEvent;
import com.veltavio.zenraren.comment.event.CommentUpdate;
import com.veltavio.zenraren.comment.fragment.MomentDetailsFragment;

/**
 * 全文多评论Dialog
 */
public class MomentCommentListDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener, MomentDetailsFragment.PositionListener, InputCommentReplyView.SoftInputListener {

    /**
     * Builds and shows the dialog, then makes at most one VdsAgent report: each type check runs
     * only while tracked is still 0, so the first match wins and later checks are skipped.
     */
    public static MomentCommentListDialog show(Context context, Moment moment) {
        MomentCommentListDialog momentListDialog = new MomentCommentListDialog(context, moment);
        momentListDialog.show();
        int tracked = 0;
        if (VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/MomentCommentListDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) momentListDialog);
            tracked = 1;
        }
        if (tracked == 0 && VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/MomentCommentListDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) momentListDialog);
            tracked = 1;
        }
        if (tracked == 0 && VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/MomentCommentListDialog", "show", "()V",
                "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) momentListDialog);
            tracked = 1;
        }
        if (tracked == 0 && VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/MomentCommentListDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) momentListDialog);
        }
        return momentListDialog;
    }

    /**
     * Same as the Moment overload, but moment stays null, so the fragment receives null from
     * updateMoment in attachFragment.
     */
    public static MomentCommentListDialog show(Context context, String momentUuid, String accountUuid) {
        MomentCommentListDialog momentListDialog = new MomentCommentListDialog(context, momentUuid, accountUuid);
        momentListDialog.show();
        int tracked = 0;
        if (VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/MomentCommentListDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) momentListDialog);
            tracked = 1;
        }
        if (tracked == 0 && VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/MomentCommentListDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) momentListDialog);
            tracked = 1;
        }
        if (tracked == 0 && VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/MomentCommentListDialog", "show", "()V",
                "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) momentListDialog);
            tracked = 1;
        }
        if (tracked == 0 && VdsAgent.isRightClass("com/veltavio/zenraren/comment/widget/MomentCommentListDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) momentListDialog);
        }
        return momentListDialog;
    }

    /**
     * Caller listeners, kept because the overridden setters store them instead of registering
     * them; onShow and onDismiss forward to them last.
     */
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;
    private String momentUuid;
    private String accountUuid;
    private TextView titleView;
    private MomentDetailsFragment detailsFragment;
    /**
     * Pixel heights worked out in onCreate; onSoftInputChanged keeps the window between minHeight
     * and maxHeight.
     */
    private int maxHeight;
    private int minHeight;
    /**
     * Null until the first CommentCountEvent arrives; CommentUpdate events are ignored before
     * then.
     */
    private CommentCountEvent countEvent;
    /**
     * 键盘高度
     */
    private int softInputHeight;

    /**
     * Cast to FragmentActivity in attachFragment and onDismiss, so it must be one or a
     * ClassCastException is thrown.
     */
    private Context context;
    /**
     * Null when the uuid constructor is used.
     */
    private Moment moment;

    /**
     * 动态详情
     *
     * @param context      Activity
     * @param momentUuid   动态UUID
     * @param accountUuid  动态发布用户UUID
     */
    public MomentCommentListDialog(Context context, String momentUuid, String accountUuid) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.momentUuid = momentUuid;
        this.accountUuid = accountUuid;
    }
    
    public MomentCommentListDialog(Context context, Moment moment) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.moment = moment;
        // moment must be non-null here, since its getters are called directly.
        this.momentUuid = moment.getMomentUuid();
        this.accountUuid = moment.getAccountUuid();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.moment_comment_list_dialog);
        // Example: a 2000px screen gives maxHeight 1520px; the window opens at that height.
        maxHeight = (int) (DisplayUtils.getScreenHeight(getContext()) * 0.76f);
        minHeight = DisplayUtils.dp2px(getContext(), 300f);
        softInputHeight = DisplayUtils.dp2px(getContext(), 210f);
        DialogWindowHelper.applyBottomParams(this).height = this.maxHeight;

        titleView = findViewById(R.id.tvTitle);
        findViewById(R.id.ivClose).setOnClickListener(this);

        // Registered through super because this class's overrides only store a listener; calling
        // them here would never hook the dialog up.
        super.setOnShowListener(this);
        super.setOnDismissListener(this);
        // onCreate runs once, during the first show(), so the fragment is attached before onShow
        // fires.
        attachFragment();
    }

    /**
     * Each call creates a new fragment instance, adds it without a container, forces the
     * transaction through, and then places its view into flContent by hand.
     */
    private void attachFragment() {
        FrameLayout flContent = (FrameLayout) this.findViewById(R.id.flContent);
        detailsFragment = MomentDetailsFragment.newInstance(momentUuid, accountUuid, false);
        detailsFragment.setSoftInputListener(this);
        detailsFragment.updateMoment(moment);
        detailsFragment.setPositionListener(this);

        if (!detailsFragment.isAdded()) {
            //将Fragment贴在指定的容器上
            FragmentTransaction ft = ((FragmentActivity) this.context).getSupportFragmentManager().beginTransaction();
            // The fragment is added with a tag only and no container id, which is why its view has
            // to be added to flContent manually below.
            ft.add(detailsFragment, detailsFragment.getClass().getSimpleName());
            ft.commit();
            ((FragmentActivity) this.context).getSupportFragmentManager().executePendingTransactions();
        }
        // Adding a view that already has a parent throws, so the view is added only when it has
        // none.
        if (detailsFragment.getView().getParent() == null) {
            flContent.addView(detailsFragment.getView());
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.ivClose) {
            dismiss();
        }
    }

    /**
     * Called by EventBus only between onShow and onDismiss. The event is kept so CommentUpdate can
     * adjust it later, and the count is drawn at 12dp in black with alpha 0x61 (about 38%).
     */
    public void onEventMainThread(CommentCountEvent event) {
        this.countEvent = event;
        titleView.setText(new SpanUtils().append("评论  ")
                .append(event.getCount()).setFontSize(12, true)
                .setForegroundColor(0x61000000).create());
    }

    /**
     * 更新评论数量
     */
    public void onEventMainThread(CommentUpdate event) {
        // Applies only after a count event was stored and when the update is flagged
        // deletedOrUpdate; it calls reduce() on the stored event and redraws the title from that
        // event's count.
        if (this.countEvent != null && event.deletedOrUpdate) {
            this.countEvent.reduce();
            titleView.setText(new SpanUtils().append("评论  ")
                    .append(countEvent.getCount()).setFontSize(12, true)
                    .setForegroundColor(0x61000000).create());
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        EventBusUtils.register(this);
        // A second show() skips onCreate, and onDismiss removed the fragment, so it is attached
        // again here as a new instance.
        if (detailsFragment != null && !detailsFragment.isAdded()) {
            attachFragment();
        }
        if (this.showListener != null) {
            this.showListener.onShow(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unregisters first so that no count events reach titleView after the dialog closes.
        EventBusUtils.unregister(this);
        if (detailsFragment != null && detailsFragment.isAdded()) {
            FrameLayout flContent = (FrameLayout) this.findViewById(R.id.flContent);
            // The view is detached from flContent before the fragment is removed.
            // commitAllowingStateLoss avoids an exception when dismissing after the activity has
            // saved its state, and executePendingTransactions makes isAdded() false before any
            // later onShow checks it.
            flContent.removeView(detailsFragment.getView());
            ((FragmentActivity) this.context).getSupportFragmentManager().beginTransaction()
                    .remove(detailsFragment).commitAllowingStateLoss();
            ((FragmentActivity) this.context).getSupportFragmentManager().executePendingTransactions();
        }
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }
    }

    /**
     * 更新评论数量
     *
     * @param commentNum 评论数量
     */
    @Override
    public void onCommentCount(int commentNum) {
        // Sets the title straight from the fragment's number without touching countEvent, so a
        // later CommentUpdate still counts from the last stored event.
        titleView.setText(new SpanUtils().append("评论  ")
                .append(String.valueOf(commentNum)).setFontSize(12, true)
                .setForegroundColor(0x61000000).create());
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        // Only stores the listener; onShow calls it after the dialog's own handling.
        this.showListener = listener;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Only stores the listener; onDismiss calls it after the fragment has been removed.
        this.dismissListener = listener;
    }

    @Override
    public void onSoftInputChanged(boolean open) {
        Logger2.d("onSoftInputChanged", "onSoftInputChanged: ", open);
        // Only handles opening: the height becomes maxHeight minus the keyboard height, but never
        // less than minHeight. Example: 1520 - 630 = 890 becomes 900 when minHeight is 900.
        // Closing is handled in onSoftInputHeightChanged.
        if (open) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            int height = maxHeight - softInputHeight;
            attrs.height = height < minHeight ? minHeight : height;
            getWindow().setAttributes(attrs);
        }
    }

    @Override
    public void onSoftInputHeightChanged(int softInputHeight) {
        // A height above 300 is stored for the next open, and one below 300 is treated as a closed
        // keyboard, so the window goes back to maxHeight; exactly 300 does neither.
        if (softInputHeight > 300) {
            this.softInputHeight = softInputHeight;
        }
        if (softInputHeight < 300) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.height = maxHeight;
            getWindow().setAttributes(attrs);
        }
    }

}
