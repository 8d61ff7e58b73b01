/*
 * Connects ChatRoomGameToolDiaolg's two ImageView fields to views found in the source view and
 * routes taps on both to its onViewClicked. Each view is kept in its own field so unbind can
 * detach its listener, and unbind may run only once.
 */
package com.veltavio.zenraren.call.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;

public class ChatRoomGameToolDiaolg_ViewBinding implements Unbinder {
    private ChatRoomGameToolDiaolg target;

    private View imgRockScissorsPaperView;
    private View imgDiceView;

    public ChatRoomGameToolDiaolg_ViewBinding(ChatRoomGameToolDiaolg target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source, and its error names the field
        // and method given in this description.
        view = Utils.findRequiredView(source, R.id.imgRockScissorsPaper, "field 'imgRockScissorsPaper' and method 'onViewClicked'");
        target.imgRockScissorsPaper = Utils.castView(view, R.id.imgRockScissorsPaper, "field 'imgRockScissorsPaper'", ImageView.class);
        imgRockScissorsPaperView = view;
        // DebouncingOnClickListener drops taps that arrive before the previous tap's re-enable
        // runs, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgDice, "field 'imgDice' and method 'onViewClicked'");
        target.imgDice = Utils.castView(view, R.id.imgDice, "field 'imgDice'", ImageView.class);
        imgDiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ChatRoomGameToolDiaolg target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgRockScissorsPaper = null;
        target.imgDice = null;

        // Removing the listeners stops the views from keeping the dialog reachable through the
        // anonymous click handlers that capture it.
        imgRockScissorsPaperView.setOnClickListener(null);
        imgRockScissorsPaperView = null;
        imgDiceView.setOnClickListener(null);
        imgDiceView = null;
    }
}
