// Stand-in for DanmakuFlameMaster (not served by any registry): the play clock of a danmaku view, in milliseconds.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;

    public long update(long curr) {
        long last = currMillisecond;
        currMillisecond = curr;
        return curr - last;
    }
}
