// Stand-in for DanmakuFlameMaster (not served by any registry): a comment that stays in the middle at the top or the bottom.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;

public class FixDanmaku extends BaseDanmaku {
    private final int type;

    public FixDanmaku(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public float[] getRectAtTime(IDisplayer displayer, long currTime) {
        if (!measured || isOutside(currTime)) return null;
        float left = (displayer.getWidth() - paintWidth) / 2;
        return new float[]{left, top, left + paintWidth, top + paintHeight};
    }
}
