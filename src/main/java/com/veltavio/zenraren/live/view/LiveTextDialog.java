/*
 * Builds a dialog in code: a vertical column holding a title, a message and one button. A tap on
 * the button goes to onAction, which closes the dialog unless a subclass overrides it. Subclasses
 * reach the three views directly, set the text through setMessage, and use showing to create and
 * display a dialog in one expression.
 */
package com.veltavio.zenraren.live.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A plain dialog of the live screens: a title, a message and a button that closes it. */
class LiveTextDialog extends Dialog {

    protected final TextView titleView;
    protected final TextView messageView;
    protected final Button actionButton;

    LiveTextDialog(Context context, String title) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 16 dp to pixels for all four sides; for example, a density of 2 gives 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(0xFF222222);
        titleView.setTextSize(17);
        titleView.setText(title);
        root.addView(titleView);
        messageView = new TextView(context);
        messageView.setTextColor(0xFF555555);
        root.addView(messageView);
        actionButton = new Button(context);
        actionButton.setText("知道了");
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches to the overridable hook, so subclasses change what the button does
                // without touching the listener.
                onAction();
            }
        });
        root.addView(actionButton);
        setContentView(root);
    }

    /** The button: closes the dialog unless a subclass does more. */
    protected void onAction() {
        dismiss();
    }

    void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /**
     * Returns the same dialog it showed, keeping its exact type, so a factory can write return
     * showing(new X(...)).
     */
    static <D extends Dialog> D showing(D dialog) {
        dialog.show();
        return dialog;
    }
}
