package cn.evterix.library.widget.utils;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewLayoutUtils {
    private ViewLayoutUtils() {
    }

    /** Runs the task once the view has been laid out (at once when it already is). */
    public static void runAfterLayout(final View view, final Runnable task) {
        if (view.getWidth() > 0 && !view.isLayoutRequested()) {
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
