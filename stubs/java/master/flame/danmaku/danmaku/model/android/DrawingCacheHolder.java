// Stand-in for DanmakuFlameMaster (not served by any registry): a bitmap and the canvas that draws into it.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class DrawingCacheHolder {
    public Bitmap bitmap;
    public Canvas canvas;
    public int width;
    public int height;
    /** The parts the bitmap is cut into when it is larger than a cache may be. */
    public int splitColumns = 1;
    public int splitRows = 1;

    public void buildCache(int w, int h, int density) {
        if (bitmap != null && bitmap.getWidth() == w && bitmap.getHeight() == h) {
            bitmap.eraseColor(0);
            return;
        }
        recycle();
        width = Math.max(1, w);
        height = Math.max(1, h);
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (density > 0) bitmap.setDensity(density);
        canvas = new Canvas(bitmap);
    }

    public void splitWith(int displayWidth, int displayHeight, int maxCacheWidth, int maxCacheHeight) {
        splitColumns = (int) Math.ceil((double) width / Math.max(1, maxCacheWidth));
        splitRows = (int) Math.ceil((double) height / Math.max(1, maxCacheHeight));
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
        canvas = null;
    }
}
