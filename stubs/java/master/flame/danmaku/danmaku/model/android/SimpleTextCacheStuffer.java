// Stand-in for DanmakuFlameMaster (not served by any registry): draws a danmaku as its text in its colour and size.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SimpleTextCacheStuffer extends BaseCacheStuffer {
    /**
     * Measures the text as one line even when lines is set, unlike DanmakuFlameMaster, which sizes
     * each line.
     */
    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        if (danmaku.textSize > 0) paint.setTextSize(danmaku.textSize);
        String text = danmaku.text == null ? "" : danmaku.text.toString();
        Paint.FontMetrics fm = paint.getFontMetrics();
        danmaku.paintWidth = paint.measureText(text) + 2 * danmaku.padding;
        danmaku.paintHeight = fm.descent - fm.ascent + 2 * danmaku.padding;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread,
                            AndroidDisplayer.DisplayerConfig displayerConfig) {
        TextPaint paint = displayerConfig.getPaint(danmaku);
        String text = danmaku.text == null ? "" : danmaku.text.toString();
        canvas.drawText(text, left + danmaku.padding, top + danmaku.padding - paint.ascent(), paint);
    }
}
