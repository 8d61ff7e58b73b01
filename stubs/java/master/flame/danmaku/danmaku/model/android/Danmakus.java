// Stand-in for DanmakuFlameMaster (not served by any registry): danmakus kept in time order.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
    private static final Comparator<BaseDanmaku> BY_TIME = new Comparator<BaseDanmaku>() {
        @Override
        public int compare(BaseDanmaku a, BaseDanmaku b) {
            return a.getTime() < b.getTime() ? -1 : (a.getTime() == b.getTime() ? a.index - b.index : 1);
        }
    };
    private final List<BaseDanmaku> items = new ArrayList<>();

    @Override
    public synchronized boolean addItem(BaseDanmaku item) {
        int at = Collections.binarySearch(items, item, BY_TIME);
        items.add(at < 0 ? -at - 1 : at + 1, item);
        return true;
    }

    @Override
    public synchronized boolean removeItem(BaseDanmaku item) {
        return items.remove(item);
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    @Override
    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public synchronized void clear() {
        items.clear();
    }

    @Override
    public synchronized List<BaseDanmaku> items() {
        return new ArrayList<>(items);
    }
}
