/*
 * Builds and immediately shows a MaterialDialog whose custom view offers report, delete,
 * cancel-follow and cancel rows. Which rows are visible depends on whether the moment is the
 * user's own and whether the user follows its author. Each action row first dismisses the dialog
 * and then calls the matching MomentOperationListener method; cancel only dismisses. The dialog
 * and its views are instance fields that every create call overwrites, so one instance refers only
 * to its latest dialog.
 */
package com.veltavio.zenraren.comment.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evmeza.comment.R;

/**
 * 动态操作
 */
public class MomentOperationDialog {
    /**
     * 创建动态操作
     * 
     * @param context      Activity
     * @param isSelf       是否是自己的动态
     * @return MaterialDialog
     */
    public MaterialDialog create(Context context, boolean isSelf, MomentOperationListener listener) {
        // Passes hasFollow as false, so the cancel-follow row stays hidden.
        return create(context, isSelf, false, listener);
    }

    /**
     * Assigned only at the end of create; the click handlers read it, and they can fire only after
     * show(), when it is already set.
     */
    private MaterialDialog dialog;
    private View itemView;
    private TextView reportView;
    private TextView deleteView;
    private TextView cancelView;
    private TextView cancelFollowView;

    /**
     * 创建动态操作
     *
     * @param context      Activity
     * @param isSelf       是否是自己的动态
     * @param hasFollow    是否关注了
     * @return MaterialDialog
     */
    public MaterialDialog create(Context context, boolean isSelf, boolean hasFollow, final MomentOperationListener listener) {
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemView = factory.inflate(R.layout.moment_pop_del, null);
        // A tap on the root view that no option row handles dismisses the dialog.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        reportView = itemView.findViewById(R.id.tvReport);
        deleteView = itemView.findViewById(R.id.tvDel);
        cancelView = itemView.findViewById(R.id.tvCancel);
        cancelFollowView = itemView.findViewById(R.id.tvCancelFollow);
        // Own moment: only delete is shown. Other user's moment: report is shown, plus
        // cancel-follow only when hasFollow is true. The cancel row is never hidden.
        if (isSelf) {
            reportView.setVisibility(View.GONE);
            deleteView.setVisibility(View.VISIBLE);
            cancelFollowView.setVisibility(View.GONE);
        } else {
            reportView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.GONE);
            if (!hasFollow) {
                cancelFollowView.setVisibility(View.GONE);
            } else {
                cancelFollowView.setVisibility(View.VISIBLE);
            }
        }

        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog is dismissed before the callback runs; listener must be non-null or
                // this throws after the dialog closes.
                dialog.dismiss();
                listener.onReport();
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                listener.onDelete();
            }
        });

        cancelFollowView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                listener.onCancelFollow();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        // show() both builds and displays the dialog; with true passed to customView the content
        // is wrapped in a scroll view.
        dialog = new MaterialDialog.Builder(context)
                .customView(itemView, true).show();

        return dialog;
    }

    public interface MomentOperationListener {
        void onReport();

        void onDelete();

        void onCancelFollow();
    }

}
