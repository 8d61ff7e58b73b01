/*
 * Shows a long toast for each level-up event, but skips an event whose level equals the last one
 * shown, so a repeated message for the same level shows only once.
 */
package com.veltavio.zenraren.live.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.veltavio.zenraren.common.event.live.EventMsgWealthLevelUp;

/** Tells the viewer that his wealth level went up, once per new level. */
public class WealthHelper {

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String lastLevel;

    public WealthHelper(Activity activity) {
        this.activity = activity;
    }

    public void showLevelUp(EventMsgWealthLevelUp levelUp) {
        if (levelUp == null || activity.isFinishing()) {
            return;
        }
        String level = levelUp.getWealthLevel();
        // A null level is never taken as a repeat, so each event with a null level shows its
        // toast.
        if (level != null && level.equals(lastLevel)) {
            return;
        }
        lastLevel = level;
        Toast.makeText(activity, "恭喜你的财富等级升到 LV" + level, Toast.LENGTH_LONG).show();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
