package com.veltavio.zenraren.live.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavio.zenraren.live.model.LiveGuardLivingInfo;

/**
 * The host's guard: who guards the room now, and a button to become the guard (which opens the
 * gift panel, where the guard gift is sent).
 */
public class GuardDialog extends Dialog {

    /** The user chose to become the guard. */
    public interface GuardListener {
        void onAction();
    }

    /** The room has no guard at the moment. */
    public interface GuardEmptyListener {
        void onGuardEmpty();
    }

    private final TextView guardText;
    private final Button action;
    private GuardListener listener;

    public GuardDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        guardText = new TextView(context);
        guardText.setTextColor(0xFF333333);
        root.addView(guardText);
        action = new Button(context);
        action.setText("成为守护");
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onAction();
                }
            }
        });
        root.addView(action);
        setContentView(root);
    }

    public void setGuard(LiveGuardLivingInfo guard) {
        if (guard != null && guard.getAccountInfo() != null) {
            guardText.setText("守护：" + guard.getAccountInfo().getNickname());
        } else {
            guardText.setText("还没有人守护主播");
        }
    }

    /** With no listener (the host's own room) there is nothing to become: 成为守护 is not offered. */
    public void setListener(GuardListener listener) {
        this.listener = listener;
        action.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }

    public static GuardDialog show(Context context, String hostUuid, LiveGuardLivingInfo guard, GuardListener listener) {
        GuardDialog dialog = new GuardDialog(context);
        dialog.setGuard(guard);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }
}
