// Stand-in for DanmakuFlameMaster (not served by any registry): a view that runs comments across itself in rows, on its own clock.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Set<BaseDanmaku> shown = new HashSet<>();
    private DanmakuContext config;
    private IDanmakus danmakus = new Danmakus();
    private DrawHandler.Callback callback;
    private boolean prepared;
    private boolean started;
    private boolean paused = true;
    private boolean visible = true;
    /**
     * Only stored here and read back by isDanmakuDrawingCacheEnabled, and drawing never consults
     * it, whereas the library's view uses this flag to choose between a cached and an uncached
     * drawing task.
     */
    private boolean drawingCache;
    /** uptime at which the clock read 0. */
    private long clockBase;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        // The parser runs on the calling thread before prepare returns, and only the prepared
        // callback is posted to the UI thread; the library parses on its own drawing thread
        // instead.
        IDanmakus initial = parser == null ? null : parser.getDanmakus();
        danmakus = initial == null ? new Danmakus() : initial;
        prepared = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.prepared();
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        if (!prepared) return;
        started = true;
        timer.update(0);
        clockBase = SystemClock.uptimeMillis();
        paused = false;
        postInvalidateOnAnimation();
    }

    @Override
    public void pause() {
        tick();
        paused = true;
    }

    @Override
    public void resume() {
        if (!prepared || !started || !paused) return;
        clockBase = SystemClock.uptimeMillis() - timer.currMillisecond;
        paused = false;
        postInvalidateOnAnimation();
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void stop() {
        started = false;
        paused = true;
        for (BaseDanmaku danmaku : danmakus.items()) {
            release(danmaku);
        }
        danmakus.clear();
        shown.clear();
        invalidate();
    }

    @Override
    public void release() {
        stop();
        prepared = false;
        if (config != null) config.mDisplayer.getCacheStuffer().clearCaches();
    }

    @Override
    public void show() {
        visible = true;
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        visible = false;
        setVisibility(INVISIBLE);
    }

    @Override
    public boolean isShown() {
        return visible && super.isShown();
    }

    @Override
    public long getCurrentTime() {
        tick();
        return timer.currMillisecond;
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
    }

    public boolean isDanmakuDrawingCacheEnabled() {
        return drawingCache;
    }

    private void tick() {
        if (started && !paused) {
            timer.update(SystemClock.uptimeMillis() - clockBase);
        }
    }

    private AndroidDisplayer displayer() {
        AndroidDisplayer displayer = config.mDisplayer;
        displayer.setSize(getWidth(), getHeight());
        displayer.setDensityDpi(getResources().getDisplayMetrics().densityDpi);
        return displayer;
    }

    /** Measures the comment and gives it the first row where it overlaps nothing; with no such row it is dropped. */
    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (!prepared || item == null) return;
        item.mTimer = timer;
        AndroidDisplayer displayer = displayer();
        displayer.measure(item, false);
        float rowHeight = item.paintHeight + config.danmakuMargin;
        Integer maxLines = config.maximumLines.get(item.getType());
        int rows = rowHeight > 0 ? (int) (Math.max(getHeight(), rowHeight) / rowHeight) : 1;
        if (maxLines != null && maxLines > 0) rows = Math.min(rows, maxLines);
        boolean preventOverlap = Boolean.TRUE.equals(config.overlappingPrevented.get(item.getType()));
        List<BaseDanmaku> present = danmakus.items();
        for (int row = 0; row < Math.max(1, rows); row++) {
            float top = item.getType() == BaseDanmaku.TYPE_FIX_BOTTOM
                    ? getHeight() - (row + 1) * rowHeight : row * rowHeight;
            if (!preventOverlap || rowIsFree(displayer, present, item, top)) {
                item.top = top;
                danmakus.addItem(item);
                invalidate();
                return;
            }
        }
        release(item);
    }

    private boolean rowIsFree(AndroidDisplayer displayer, List<BaseDanmaku> present, BaseDanmaku item, float top) {
        long start = item.getActualTime();
        long end = start + item.getDuration();
        for (BaseDanmaku other : present) {
            if (other.getType() != item.getType() || other.top != top) continue;
            if (other.getActualTime() + other.getDuration() < start) continue;
            for (long t : new long[]{start, Math.min(end, other.getActualTime() + other.getDuration())}) {
                float[] a = other.getRectAtTime(displayer, t);
                float[] b = item.getRectAtTime(displayer, t);
                if (a != null && b != null && a[0] < b[2] + config.danmakuMargin && b[0] < a[2] + config.danmakuMargin) {
                    return false;
                }
            }
        }
        return true;
    }

    private void release(BaseDanmaku danmaku) {
        if (config != null) {
            config.mDisplayer.getCacheStuffer().releaseResource(danmaku);
            if (config.getCacheProxy() != null) config.getCacheProxy().releaseResource(danmaku);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared || config == null) return;
        tick();
        AndroidDisplayer displayer = displayer();
        long now = timer.currMillisecond;
        for (BaseDanmaku danmaku : danmakus.items()) {
            if (danmaku.isTimeOut(now)) {
                danmakus.removeItem(danmaku);
                shown.remove(danmaku);
                release(danmaku);
                continue;
            }
            float[] rect = danmaku.getRectAtTime(displayer, now);
            if (rect == null || !visible) continue;
            displayer.drawDanmaku(danmaku, canvas, rect[0], rect[1], false);
            if (shown.add(danmaku) && callback != null) callback.danmakuShown(danmaku);
        }
        if (callback != null) {
            callback.updateTimer(timer);
            if (danmakus.isEmpty()) callback.drawingFinished();
        }
        if (started && !paused && !danmakus.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
