// Stand-in for DanmakuFlameMaster (not served by any registry): makes danmakus of a type, with the context's scroll duration.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    /** How long a comment takes to cross the screen at speed factor 1, ms. */
    public static final long COMMON_DANMAKU_DURATION = 3800;
    private int index;

    /** A new danmaku of the type, or null for a type this stand-in does not show. */
    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        BaseDanmaku danmaku;
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
                danmaku = new R2LDanmaku();
                danmaku.duration = (long) (COMMON_DANMAKU_DURATION * context.scrollSpeedFactor);
                break;
            case BaseDanmaku.TYPE_FIX_TOP:
            case BaseDanmaku.TYPE_FIX_BOTTOM:
                danmaku = new FixDanmaku(type);
                danmaku.duration = COMMON_DANMAKU_DURATION;
                break;
            default:
                return null;
        }
        danmaku.index = index++;
        return danmaku;
    }
}
