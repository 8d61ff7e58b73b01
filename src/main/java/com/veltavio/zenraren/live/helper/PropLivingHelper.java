/*
 * Keeps at most one TextView at the top centre of the container. It is created at the first show
 * and removed by dismiss. show sets its text from describe and records the prop code. showBanner
 * does the same and then schedules dismiss after BANNER_MS. Every show clears the handler's
 * pending tasks, so a lasting prop shown after a banner also cancels that banner's timer.
 */
package com.veltavio.zenraren.live.helper;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veltavio.zenraren.live.model.LivePropLivingInfo;

/**
 * Shows over the room which prop is in force (freeze, mute, shield, ...) and who used it; a
 * banner for the props that only pass by.
 */
public class PropLivingHelper {

    /**
     * A banner stays for 3 s.
     */
    static final long BANNER_MS = 3000L;

    private final ViewGroup container;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView propView;
    private String propCode;

    public PropLivingHelper(ViewGroup container) {
        this.container = container;
    }

    /** The prop of this code is in force until dismissed. */
    public void show(String propCode, LivePropLivingInfo info) {
        if (info == null) {
            return;
        }
        // Without this, a banner's timer would later remove the view of a prop shown after it.
        handler.removeCallbacksAndMessages(null);
        this.propCode = propCode;
        TextView view = ensureView();
        view.setText(describe(info));
    }

    /** A passing prop: shown for a moment. */
    public void showBanner(String propCode, LivePropLivingInfo info) {
        show(propCode, info);
        handler.removeCallbacksAndMessages(null);
        // A second banner within the 3 s restarts the time from the second one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, BANNER_MS);
    }

    static String describe(LivePropLivingInfo info) {
        String who = info.getNickname() == null ? "" : info.getNickname();
        String prop = info.getPropName() == null ? "" : info.getPropName();
        // Nickname "N" and prop name "P" give "N 使用了 P"; a null or empty nickname gives only "P",
        // and a null prop name becomes "".
        return who.isEmpty() ? prop : who + " 使用了 " + prop;
    }

    public String getPropCode() {
        return propCode;
    }

    private TextView ensureView() {
        if (propView == null) {
            propView = new TextView(container.getContext());
            // The view has opaque white text on a translucent black background.
            propView.setTextColor(0xFFFFFFFF);
            propView.setBackgroundColor(0x99000000);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            container.addView(propView, params);
        }
        return propView;
    }

    /**
     * The next show builds a fresh view, because propView is set back to null here.
     */
    public void dismiss() {
        propCode = null;
        if (propView != null) {
            container.removeView(propView);
            propView = null;
        }
    }
}
