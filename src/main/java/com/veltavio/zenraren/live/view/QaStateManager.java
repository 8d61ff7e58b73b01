package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.widget.Toast;

import com.veltavio.zenraren.live.activity.BaseLiveActivity;

/** Tells the viewer once per question round that a quiz question starts. */
public final class QaStateManager {

    /** Set once the start of the current question was told. */
    public static boolean hasNotified;

    private QaStateManager() {
    }

    public static void notifyQuestionStart(Context context) {
        if (hasNotified || context == null) {
            return;
        }
        hasNotified = true;
        Toast.makeText(context, "答题开始啦", Toast.LENGTH_SHORT).show();
    }

    /** A new question or its answer came: the next start is told again. */
    public static void reset(BaseLiveActivity activity) {
        hasNotified = false;
    }
}
