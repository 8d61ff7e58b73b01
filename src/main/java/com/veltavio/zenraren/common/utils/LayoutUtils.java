package com.veltavio.zenraren.common.utils;

import android.view.View;
import android.view.ViewTreeObserver;

public final class LayoutUtils {

    private LayoutUtils() {
    }

    /** Runs the task once the view has been laid out (at once if it already is). */
    public static void runAfterLayout(final View view, final Runnable task) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            task.run();
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                task.run();
            }
        });
    }
}
