/*
 * Lists clarity names as centred text rows in a full-screen vertical layout, with the row at the
 * current index in the highlight colour. setClarityGrade builds the rows. A tap on a row reports a
 * change or no change to the listener and closes the dialog, while a tap outside the rows or Back
 * reports no change.
 */
package com.galrivex.videoplayer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The list of clarities to switch to; the current one is marked.
 */
public class ChangeClarityDialog extends Dialog {

    public interface OnClarityChangedListener {
        void onClarityChanged(int index);

        void onClarityNotChanged();
    }

    private final LinearLayout linearLayout;
    /**
     * Index of the highlighted row; it is compared with a tapped row's index to tell a change from
     * a repeat.
     */
    private int currentIndex;
    private OnClarityChangedListener listener;

    public ChangeClarityDialog(Context context) {
        super(context);
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        // The layout fills the dialog, so this catches taps that miss every row and treats them as
        // a cancel.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClarityNotChanged();
                dismiss();
            }
        });
        setContentView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setClarityGrade(List<String> items, int defaultChecked) {
        currentIndex = defaultChecked;
        linearLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView item = new TextView(getContext());
            // The tag carries the row's index into the click logic that all rows share.
            item.setTag(i);
            item.setText(items.get(i));
            item.setTextSize(16);
            item.setPadding(0, 20, 0, 20);
            item.setTextColor(i == defaultChecked ? Color.parseColor("#FF5A5F") : Color.WHITE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    if (listener != null) {
                        if (index != currentIndex) {
                            // Rows are rebuilt from their own texts, so the highlight moves to the
                            // new index before the listener hears of it.
                            setClarityGrade(itemsOf(), index);
                            listener.onClarityChanged(index);
                        } else {
                            listener.onClarityNotChanged();
                        }
                    }
                    // With no listener, the tap only closes the dialog.
                    dismiss();
                }
            });
            linearLayout.addView(item);
        }
    }

    private List<String> itemsOf() {
        java.util.ArrayList<String> items = new java.util.ArrayList<>();
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            items.add(((TextView) linearLayout.getChildAt(i)).getText().toString());
        }
        return items;
    }

    public void setOnClarityChangedListener(OnClarityChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBackPressed() {
        if (listener != null) listener.onClarityNotChanged();
        super.onBackPressed();
    }
}
