// Stand-in for DanmakuFlameMaster (not served by any registry): lays danmakus out on a view's area and draws them with the context's stuffer.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.AbsDisplayer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class AndroidDisplayer extends AbsDisplayer {

    /** The paints danmakus are drawn with. */
    public static class DisplayerConfig {
        private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        public float scaleTextSize = 1f;

        public TextPaint getPaint(BaseDanmaku danmaku) {
            paint.setTextSize((danmaku.textSize > 0 ? danmaku.textSize : 36) * scaleTextSize);
            paint.setColor(danmaku.textColor == 0 ? Color.WHITE : danmaku.textColor);
            if (danmaku.textShadowColor != 0) {
                paint.setShadowLayer(2, 0, 0, danmaku.textShadowColor);
            } else {
                paint.clearShadowLayer();
            }
            return paint;
        }
    }

    private final DisplayerConfig config = new DisplayerConfig();
    private BaseCacheStuffer cacheStuffer = new SimpleTextCacheStuffer();
    private int width;
    private int height;
    private int densityDpi = 160;
    private boolean hardwareAccelerated;

    public DisplayerConfig getConfig() {
        return config;
    }

    public void setCacheStuffer(BaseCacheStuffer cacheStuffer) {
        if (cacheStuffer != null) this.cacheStuffer = cacheStuffer;
    }

    public BaseCacheStuffer getCacheStuffer() {
        return cacheStuffer;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setDensityDpi(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    public void setHardwareAccelerated(boolean hardwareAccelerated) {
        this.hardwareAccelerated = hardwareAccelerated;
    }

    @Override
    public void measure(BaseDanmaku danmaku, boolean fromWorkerThread) {
        cacheStuffer.prepare(danmaku, fromWorkerThread);
        cacheStuffer.measure(danmaku, config.getPaint(danmaku), fromWorkerThread);
        danmaku.measured = true;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread) {
        cacheStuffer.drawDanmaku(danmaku, canvas, left, top, fromWorkerThread, config);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getDensityDpi() {
        return densityDpi;
    }

    @Override
    public boolean isHardwareAccelerated() {
        return hardwareAccelerated;
    }

    /**
     * Gives the view's width (at least 1) as the cache limit, where DanmakuFlameMaster's displayer
     * takes the canvas's maximum bitmap width; getMaximumCacheHeight likewise uses the view's
     * height.
     */
    @Override
    public int getMaximumCacheWidth() {
        return Math.max(1, width);
    }

    @Override
    public int getMaximumCacheHeight() {
        return Math.max(1, height);
    }
}
