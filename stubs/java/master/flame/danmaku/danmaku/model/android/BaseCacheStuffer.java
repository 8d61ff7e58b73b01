// Stand-in for DanmakuFlameMaster (not served by any registry): measures a danmaku and draws it.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    /** Told when a danmaku's cache is prepared or released. */
    public static abstract class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromUiThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }

    /** Sets the danmaku's paintWidth and paintHeight. */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread);

    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top,
                                     boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig displayerConfig);

    public void prepare(BaseDanmaku danmaku, boolean fromWorkerThread) {
    }

    public void releaseResource(BaseDanmaku danmaku) {
    }

    public void clearCaches() {
    }
}
