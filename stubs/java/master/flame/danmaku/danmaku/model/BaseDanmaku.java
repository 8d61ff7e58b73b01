// Stand-in for DanmakuFlameMaster (not served by any registry): one comment: its text, style, time and where it is at a given time.
package master.flame.danmaku.danmaku.model;

public abstract class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_SCROLL_LR = 6;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_FIX_TOP = 5;

    /** Time it appears, ms on the view's clock. */
    private long time;
    /** How long it shows, ms. */
    public long duration = 3800;
    public CharSequence text;
    public String[] lines;
    public Object tag;
    private Object extraTag;
    public int textColor;
    public int textShadowColor;
    public float textSize = -1;
    public int padding;
    public byte priority;
    public boolean isLive;
    public int index;
    public float paintWidth = -1;
    public float paintHeight = -1;
    /** Row top, set when it is laid out. */
    public float top;
    public boolean measured;
    /** The clock of the view showing it, set when it is added. */
    public DanmakuTimer mTimer;

    public abstract int getType();

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getActualTime() {
        return time;
    }

    public long getDuration() {
        return duration;
    }

    public void setTag(Object tag) {
        this.extraTag = tag;
    }

    public Object getTag() {
        return extraTag;
    }

    /** Before it appears or after it went. */
    public boolean isOutside(long currTime) {
        return currTime < time || currTime > time + duration;
    }

    public boolean isOutside() {
        return mTimer != null && isOutside(mTimer.currMillisecond);
    }

    public boolean isTimeOut(long currTime) {
        return currTime - time > duration;
    }

    public boolean isTimeOut() {
        return mTimer != null && isTimeOut(mTimer.currMillisecond);
    }

    /** {left, top, right, bottom} at the time, or null when it is not on the displayer then. */
    public abstract float[] getRectAtTime(IDisplayer displayer, long currTime);
}
