package cn.evterix.lib.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from the height of the window's visible frame.
 */
public final class KeyboardVisibilityUtils {
    private KeyboardVisibilityUtils() {
    }

    public interface OnKeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean isOpened);
    }

    public static void registerListener(Activity activity, final OnKeyboardVisibilityListener listener) {
        final View root = activity.findViewById(android.R.id.content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect frame = new Rect();
            private Boolean wasOpened;

            @Override
            public void onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(frame);
                int height = root.getRootView().getHeight();
                // more than a quarter of the screen hidden: the keyboard is up
                boolean opened = height - frame.bottom > height / 4;
                if (wasOpened == null || wasOpened != opened) {
                    wasOpened = opened;
                    listener.onKeyboardVisibilityChanged(opened);
                }
            }
        });
    }
}
