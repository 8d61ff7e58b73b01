// Stand-in for DanmakuFlameMaster (not served by any registry): a time-ordered collection of danmakus.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    boolean removeItem(BaseDanmaku item);

    int size();

    boolean isEmpty();

    void clear();

    /** A copy of the items, in time order. */
    List<BaseDanmaku> items();
}
