/*
 * Draws a camera focus frame driven by a small state machine: idle (0), focusing and focused.
 * showFocusing only starts from idle and scales the frame up over one second. showFocused and
 * showFailed only act while focusing; they shrink the frame back and, 200 ms after that animation
 * ends, clear the background and return to idle. reset cancels all of this at once.
 */
package com.veltavio.zenraren.common.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.veltavio.zenraren.common.R;

/**
 * 对焦框
 */
public class FocusIndicator extends View {
    private static final int FOCUSING = 1;
    private static final int FOCUSED = 2;

    private int focusState;

    public FocusIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void showFocusing() {
        if (focusState == 0) {
            setBackgroundResource(R.drawable.ic_focus_focusing);
            // withLayer and withEndAction need API 16, so older devices get only the image change,
            // with no scheduled reset; the state then stays focused until reset is called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                animate().withLayer().setDuration(1000).scaleX(1.5F).scaleY(1.5F);
            }
            focusState = FOCUSING;
        }
    }

    public void showFocused() {
        if (focusState == FOCUSING) {
            setBackgroundResource(R.drawable.ic_focus_focused);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                animate().withLayer().setDuration(200).scaleX(1).scaleY(1).withEndAction(scheduleResetRunnable);
            }
            focusState = FOCUSED;
        }
    }

    public void showFailed() {
        if (focusState == FOCUSING) {
            setBackgroundResource(R.drawable.ic_focus_failed);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                animate().withLayer().setDuration(200).scaleX(1).scaleY(1).withEndAction(scheduleResetRunnable);
            }
            // Failure also moves to the focused state, so only one of showFocused and showFailed
            // takes effect in each cycle.
            focusState = FOCUSED;
        }
    }

    public void reset() {
        animate().cancel();
        // Removes a pending delayed reset before running it directly, so it cannot fire again
        // later.
        removeCallbacks(resetRunnable);
        resetRunnable.run();
        setScaleX(1);
        setScaleY(1);
    }

    private Runnable resetRunnable = new ResetRunnable();
    private Runnable scheduleResetRunnable = new ScheduleResetRunnable();

    private class ScheduleResetRunnable implements Runnable {
        @Override
        public void run() {
            postDelayed(resetRunnable, 200);
        }
    }

    private class ResetRunnable implements Runnable {
        @Override
        public void run() {
            setBackgroundDrawable(null);
            focusState = 0;
        }
    }
}
