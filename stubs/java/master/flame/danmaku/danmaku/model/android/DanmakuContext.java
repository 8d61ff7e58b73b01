// Stand-in for DanmakuFlameMaster (not served by any registry): the settings a danmaku view runs with.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public final AndroidDisplayer mDisplayer = new AndroidDisplayer();
    public int danmakuStyle;
    public boolean duplicateMergingEnabled;
    public float scrollSpeedFactor = 1f;
    public int danmakuMargin;
    public Map<Integer, Integer> maximumLines = new HashMap<>();
    public Map<Integer, Boolean> overlappingPrevented = new HashMap<>();
    /** 0: redraw at a fixed rate, 1: as fast as possible, 2: on the display's frames. */
    public byte updateMethod;
    private BaseCacheStuffer.Proxy cacheProxy;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    /** Larger is slower: the time to cross the screen is multiplied by it. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        mDisplayer.getConfig().scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy proxy) {
        mDisplayer.setCacheStuffer(cacheStuffer);
        cacheProxy = proxy;
        return this;
    }

    public BaseCacheStuffer.Proxy getCacheProxy() {
        return cacheProxy;
    }

    /** Most rows a type may take (null: no limit). */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        maximumLines = maxLinesPair == null ? new HashMap<Integer, Integer>() : maxLinesPair;
        return this;
    }

    /** Types whose comments must not overlap in a row. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPair) {
        overlappingPrevented = preventPair == null ? new HashMap<Integer, Boolean>() : preventPair;
        return this;
    }

    /** Space between rows, px. */
    public DanmakuContext setDanmakuMargin(int margin) {
        danmakuMargin = margin;
        return this;
    }
}
