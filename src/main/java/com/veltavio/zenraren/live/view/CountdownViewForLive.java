/*
 * Runs a countdown on the main thread by reposting one Runnable. Each run works out the time left
 * from a fixed end point on the elapsed-realtime clock, so late frames never add up to drift.
 * start sets the end point and the first tick time, then posts the frame. Each frame redraws the
 * text through updateShow and calls the tick listener once at least one interval has passed. On
 * reaching zero it clears running and tells the end listener. stop, showZero and detaching from
 * the window remove the pending frame.
 */
package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * The countdown of the room's chests and rank games: shows the time left (days, hours, minutes,
 * seconds, tenths as set by the display flags), tells a listener at each interval and at the end.
 */
public class CountdownViewForLive extends TextView {

    /** Told when the countdown reaches zero. */
    public interface CountdownEndListener {
        default void onCountdownEnd(CountdownViewForLive cv) {
            onEnd(cv);
        }

        default void onEnd(CountdownViewForLive cv) {
        }
    }

    /** Told at each interval with the milliseconds left. */
    public interface CountdownListener {
        default void onCountdownTick(CountdownViewForLive cv, long untilFinished) {
            onCountdown(cv, untilFinished);
        }

        default void onCountdown(CountdownViewForLive cv, long countDown) {
            onInterval(cv, countDown);
        }

        default void onInterval(CountdownViewForLive cv, long remainTime) {
        }
    }

    /**
     * Bound to the main looper, so frames and listener calls run on the UI thread whichever thread
     * calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean showDay, showHour, showMinute = true, showSecond = true, showMillisecond;
    private CountdownEndListener endListener;
    private CountdownListener tickListener;
    private long tickInterval;
    private long endTime;
    /**
     * Elapsed-realtime of the last tick call. start sets it to now, so the first tick comes one
     * full interval later: with an interval of 1000, about 1000 ms after start.
     */
    private long lastTick;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Clamped at zero so the last frame shows zero time and never a negative one.
            long left = Math.max(0, endTime - SystemClock.elapsedRealtime());
            updateShow(left);
            if (left <= 0) {
                running = false;
                if (endListener != null) {
                    endListener.onCountdownEnd(CountdownViewForLive.this);
                }
                return;
            }
            long now = SystemClock.elapsedRealtime();
            if (tickListener != null && tickInterval > 0 && now - lastTick >= tickInterval) {
                lastTick = now;
                tickListener.onCountdownTick(CountdownViewForLive.this, left);
            }
            // Redraws five times a second, or ten when tenths are shown, so the tenths digit
            // changes with each frame.
            handler.postDelayed(this, showMillisecond ? 100 : 200);
        }
    };

    public CountdownViewForLive(Context context) {
        this(context, null);
    }

    public CountdownViewForLive(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
    }

    public void setDisplayFlags(boolean day, boolean hour, boolean minute, boolean second, boolean millisecond) {
        showDay = day;
        showHour = hour;
        showMinute = minute;
        showSecond = second;
        showMillisecond = millisecond;
    }

    /** An outline of the digits. */
    public void setStroke(float width, int color) {
        setShadowLayer(width, 0, 0, color);
    }

    public void setShadow(float radius, int color) {
        setShadowLayer(radius, radius / 2, radius / 2, color);
    }

    public void setTimeStroke(float width, int color) {
        setStroke(width, color);
    }

    public void setSuffixStroke(float width, int color) {
        setStroke(width, color);
    }

    public void setOnCountdownEndListener(CountdownEndListener listener) {
        this.endListener = listener;
    }

    public void setTickListener(long interval, CountdownListener listener) {
        this.tickInterval = interval;
        this.tickListener = listener;
    }

    public void setOnCountdownIntervalListener(long interval, CountdownListener listener) {
        setTickListener(interval, listener);
    }

    /** Counts down from millis. */
    public void start(long millis) {
        // Removes any pending frame first, so a restart never leaves two frames reposting
        // themselves.
        handler.removeCallbacks(frame);
        // A zero or negative time shows zero at once and, unlike a countdown that runs out, does
        // not call the end listener.
        if (millis <= 0) {
            running = false;
            updateShow(0);
            return;
        }
        endTime = SystemClock.elapsedRealtime() + millis;
        lastTick = SystemClock.elapsedRealtime();
        running = true;
        handler.post(frame);
    }

    /** Stops without telling the end listener. */
    public void stop() {
        running = false;
        handler.removeCallbacks(frame);
    }

    public void cancel() {
        stop();
    }

    public boolean isRunning() {
        return running;
    }

    /** Stops and shows zero time. */
    public void showZero() {
        stop();
        updateShow(0);
    }

    /**
     * When a larger unit is hidden, the next shown unit carries the whole total instead of
     * wrapping. For 93,784,500 ms, all flags give 1天02:03:04.5, while the default minutes and
     * seconds give 1563:04.
     */
    void updateShow(long millis) {
        long totalSeconds = millis / 1000;
        long days = totalSeconds / 86400;
        long hours = totalSeconds / 3600 % 24;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        StringBuilder sb = new StringBuilder();
        if (showDay) {
            sb.append(days).append("天");
        }
        if (showHour) {
            // %02d pads to two digits but never cuts, so 100 hours or more keeps all its digits.
            sb.append(String.format(Locale.US, "%02d", showDay ? hours : totalSeconds / 3600));
        }
        if (showMinute) {
            if (sb.length() > 0 && showHour) {
                sb.append(':');
            }
            sb.append(String.format(Locale.US, "%02d", showHour || showDay ? minutes : totalSeconds / 60));
        }
        if (showSecond) {
            if (showMinute) {
                sb.append(':');
            }
            sb.append(String.format(Locale.US, "%02d", showMinute ? seconds : totalSeconds));
        }
        if (showMillisecond) {
            sb.append('.').append(millis % 1000 / 100);
        }
        setText(sb.toString());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the frame loop when the view leaves the window, so the handler keeps no posted
        // frame for it.
        stop();
    }
}
