// Stand-in for DanmakuFlameMaster (not served by any registry): a comment that runs from the right edge to the left one.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;

public class R2LDanmaku extends BaseDanmaku {
    @Override
    public int getType() {
        return TYPE_SCROLL_RL;
    }

    @Override
    public float[] getRectAtTime(IDisplayer displayer, long currTime) {
        if (!measured) return null;
        long elapsed = currTime - getActualTime();
        if (elapsed < 0 || elapsed > duration) return null;
        float left = displayer.getWidth() - elapsed * (displayer.getWidth() + paintWidth) / duration;
        return new float[]{left, top, left + paintWidth, top + paintHeight};
    }
}
