// Stand-in for the CountdownView library (not served by any registry): a countdown timer that ticks on the main thread.
package cn.iwgang.countdownview;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class CustomCountDownTimer {

    private final long millisInFuture;
    private final long countdownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTimeInFuture;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long left = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                onFinish();
                return;
            }
            onTick(left);
            handler.postDelayed(this, Math.min(countdownInterval, left));
        }
    };

    public CustomCountDownTimer(long millisInFuture, long countdownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countdownInterval;
    }

    public synchronized void start() {
        if (millisInFuture <= 0) {
            onFinish();
            return;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        running = true;
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public synchronized void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
