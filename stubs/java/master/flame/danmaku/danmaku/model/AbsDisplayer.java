// Stand-in for DanmakuFlameMaster (not served by any registry): a displayer that draws onto a canvas.
package master.flame.danmaku.danmaku.model;

import android.graphics.Canvas;

public abstract class AbsDisplayer implements IDisplayer {
    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread);

    public abstract void measure(BaseDanmaku danmaku, boolean fromWorkerThread);
}
