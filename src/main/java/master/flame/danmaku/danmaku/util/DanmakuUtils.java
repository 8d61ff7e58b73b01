/*
 * Decides whether two danmaku of the same type will overlap on screen, orders danmaku by time, and
 * builds their drawing caches. willHitInDuration filters by type, visibility and start gap before
 * calling checkHitAtTime. checkHitAtTime gets each danmaku's rect from the displayer at one moment
 * and passes both to checkHit. buildDanmakuDrawingCache draws a danmaku into a cache sized from
 * its paint dimensions, and isOverSize compares those dimensions with the displayer's cache
 * limits.
 */
package master.flame.danmaku.danmaku.util;

import android.text.TextUtils;

import master.flame.danmaku.danmaku.model.AbsDisplayer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DrawingCache;
import master.flame.danmaku.danmaku.model.android.DrawingCacheHolder;

public class DanmakuUtils {

    public static boolean willHitInDuration(IDisplayer disp, BaseDanmaku d1, BaseDanmaku d2, long checkTime, long startTime) {
        final int type = d1.getType();
        if (type != d2.getType()) {
            return false;
        }

        // ignore all
        if (d1.isOutside()) {
            return false;
        }

        // A gap of zero or less means d2 does not start after d1, and that counts as a hit.
        // Otherwise both must be live and start within checkTime of each other. Fixed top and
        // bottom danmaku then always collide, while scrolling ones are tested at startTime and
        // again when d1 ends (actual time plus duration).
        final long dTime = d2.getActualTime() - d1.getActualTime();
        // time-out
        if (dTime <= 0) {
            return true;
        } else if (Math.abs(dTime) < checkTime && !d1.isTimeOut() && !d2.isTimeOut()) {
            if (type == BaseDanmaku.TYPE_FIX_TOP || type == BaseDanmaku.TYPE_FIX_BOTTOM) {
                return true;
            } else {
                // check rect
                return checkHitAtTime(disp, d1, d2, startTime)
                        || checkHitAtTime(disp, d1, d2, d1.getActualTime() + d1.getDuration());
            }
        }
        return false;
    }

    /**
     * 判断两条弹幕是否会叠加
     */
    private static boolean checkHitAtTime(final IDisplayer disp, BaseDanmaku d1, BaseDanmaku d2, final long startTime) {
        final float[] r1 = d1.getRectAtTime(disp, startTime);
        final float[] r2 = d2.getRectAtTime(disp, startTime);

        // If either rect is null at that time, the pair counts as not overlapping.
        return r1 != null && r2 != null ? checkHit(d1.getType(), d2.getType(), r1, r2) : false;
    }

    /**
     * 判断两弹幕矩形是否重叠
     */
    private static boolean checkHit(int type1, int type2, float[] r1, float[] r2) {
        boolean result = false;
        // Only the two scrolling types are tested, and any other type or a type mismatch gives
        // false. Right-to-left hits when element 0 of r2 is below element 2 of r1, and
        // left-to-right hits when element 2 of r2 is above element 0 of r1.
        if (type1 == type2) {
            switch (type1) {
                case BaseDanmaku.TYPE_SCROLL_RL:
                    result = r2[0] < r1[2];
                    break;
                case BaseDanmaku.TYPE_SCROLL_LR:
                    result = r2[2] > r1[0];
                    break;
            }
        }
        return result;
    }

    /**
     * 生成绘制缓存
     */
    public static DrawingCache buildDanmakuDrawingCache(BaseDanmaku danmaku, IDisplayer disp, DrawingCache cache, int maxSize) {
        // Sizes are rounded up, so 10.2 by 5.0 becomes 11 by 5. A null cache is replaced by a new
        // one, otherwise the given one is rebuilt and returned. disp must be an AbsDisplayer,
        // because drawing goes through that cast.
        final int w = (int) Math.ceil(danmaku.paintWidth), h = (int) Math.ceil(danmaku.paintHeight);

        if(cache == null) {
            cache = new DrawingCache();
        }
        cache.build(w, h, disp.getDensityDpi(), false, maxSize);
        DrawingCacheHolder holder = cache.get();
        if (holder != null) {
            ((AbsDisplayer)disp).drawDanmaku(danmaku, holder.canvas, 0, 0, true);
            //计算缓存数量
            if (disp.isHardwareAccelerated()) {
                holder.splitWith(disp.getWidth(), disp.getHeight(),
                        disp.getMaximumCacheWidth(), disp.getMaximumCacheHeight());
            }
        }
        return cache;
    }

    /**
     * 计算缓存大小
     */
    public static int getCacheSize(int w, int h, int bytesPerPixel) {
        // For example, 100 by 20 pixels at 4 bytes per pixel gives 8000.
        return w * h * bytesPerPixel;
    }

    public static final boolean isDuplicate(BaseDanmaku d1, BaseDanmaku d2) {
        boolean r = false;
        // An object is never its own duplicate, but two distinct danmaku match on the same text
        // reference (both null included) or equal text.
        if (d1 != d2) {
            if (d1.text == d2.text) {
                r = true;
            } else if (d1.text != null && d1.text.equals(d2.text)) {
                r = true;
            }
        }
        return r;
    }

    /**
     * 比较弹幕大小(时间顺序)
     */
    public static final int compare(BaseDanmaku d1, BaseDanmaku d2) {
        // Nulls sort first, then earlier time, then lower index: equal times with index 3 and 5
        // give -1. The last fallback returns a raw hashCode difference, not just -1 or 1.
        if (d1 == d2)
            return 0;
        if (d1 == null)
            return -1;
        if (d2 == null)
            return 1;
        final long result = d1.getTime() - d2.getTime();
        if (result > 0)
            return 1;
        if (result < 0)
            return -1;
        if (result == 0) {
            final int x = d1.index - d2.index;
            if (x != 0) {
                return x >= 0 ? 1 : -1;
            } else {
                return d1.hashCode() - d2.hashCode();
            }
        }
        return 0;
    }

    public static final boolean isOverSize(IDisplayer disp, BaseDanmaku danmaku) {
        // Without hardware acceleration nothing is oversize.
        return disp.isHardwareAccelerated() && (danmaku.paintWidth > disp.getMaximumCacheWidth() || danmaku.paintHeight > disp.getMaximumCacheHeight());
    }

    public static void fillText(BaseDanmaku danmaku, CharSequence text) {
        danmaku.text = text;
        // Only the two-character sequence "/n" causes a split, and the -1 limit keeps trailing
        // empty pieces, so "a/nb/n" gives "a", "b" and "". lines is left as it was otherwise.
        if (!TextUtils.isEmpty(text) && text.toString().contains("/n")) {
            //根据换行符分割
            String[] lines = String.valueOf(danmaku.text).split("/n", -1);
            if (lines.length > 1) {
                danmaku.lines = lines;
            }
        }
    }
}
