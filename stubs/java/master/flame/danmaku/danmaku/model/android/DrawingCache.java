// Stand-in for DanmakuFlameMaster (not served by any registry): the drawing cache of one danmaku.
package master.flame.danmaku.danmaku.model.android;

public class DrawingCache {
    private final DrawingCacheHolder holder = new DrawingCacheHolder();
    private int size;

    /** Makes the bitmap w x h unless w x h x 4 bytes is more than maxSize. */
    public void build(int w, int h, int density, boolean checkSizeEquals, int maxSize) {
        long bytes = (long) w * h * 4;
        if (maxSize > 0 && bytes > maxSize) {
            holder.recycle();
            size = 0;
            return;
        }
        holder.buildCache(w, h, density);
        size = (int) bytes;
    }

    /** The holder, or null when nothing was built. */
    public DrawingCacheHolder get() {
        return holder.bitmap == null ? null : holder;
    }

    public int size() {
        return size;
    }

    public void destroy() {
        holder.recycle();
        size = 0;
    }
}
