/*
 * Shows an entering viewer's nickname and drive as a text that slides across the view once, then
 * hides the view again.
 */
package com.veltavio.zenraren.live.helper;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltavio.zenraren.common.event.live.EventMsgIntoRoom;

/** The drive (car) of a viewer who enters the room: it drives across the room once. */
public class LiveDriveView extends FrameLayout {

    static final long DRIVE_MS = 2000L;

    private final TextView driveText;

    public LiveDriveView(Context context) {
        this(context, null);
    }

    public LiveDriveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        driveText = new TextView(context);
        driveText.setTextColor(0xFFFFD54F);
        addView(driveText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Stays invisible until the first show call.
        setVisibility(View.INVISIBLE);
    }

    public void show(EventMsgIntoRoom intoRoom) {
        driveText.setText(intoRoom.getNickName() + " 驾驶 " + intoRoom.getDrive());
        setVisibility(View.VISIBLE);
        // Before layout the width is 0, so the screen width stands in for it.
        float width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // The text slides from one width right to one width left; with 1080 px it moves from 1080
        // to -1080 over DRIVE_MS.
        ObjectAnimator animator = ObjectAnimator.ofFloat(driveText, "translationX", width, -width);
        animator.setDuration(DRIVE_MS);
        animator.start();
        // Hides the view after the same duration as the slide, so it disappears once the text has
        // left the screen.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.INVISIBLE);
            }
        }, DRIVE_MS);
    }
}
