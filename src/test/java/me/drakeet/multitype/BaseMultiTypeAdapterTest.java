/*
 * Runs BaseMultiTypeAdapter under Robolectric with items, a header view, a load-more row and an
 * empty row. The tests check row counts, where items land, when the load-more listener fires and
 * stable ids. They also check how notifications from the inner adapter reach registered observers.
 * Item rows come from binders registered per item class, and TextBinder serves strings here. The
 * layout helper measures, lays out and drains the main looper, so rows are bound before each
 * assertion.
 */
package me.drakeet.multitype;

import com.veltavio.zenraren.AppTestRunner;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class BaseMultiTypeAdapterTest {

    /**
     * Binds a String item into a plain TextView holder; the empty anonymous subclass exists
     * because RecyclerView.ViewHolder is abstract.
     */
    static class TextBinder extends ItemViewBinder<String, RecyclerView.ViewHolder> {
        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull String item) {
            ((TextView) holder.itemView).setText(item);
        }
    }

    @Test
    public void headerItemsAndLoadMoreRowLoadTheNextPageOnceAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> items = new ArrayList<>(Arrays.asList("a", "b", "c"));
        // A one-cell array lets the anonymous listener count its calls from inside its body.
        final int[] loads = {0};
        final BaseMultiTypeAdapter adapter = new BaseMultiTypeAdapter(items, new BaseMultiTypeAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        adapter.registerType(String.class, new TextBinder());
        TextView header = new TextView(activity);
        adapter.addHeaderView(header);
        // Marks loading idle, so the first layout calls onLoadMore once when it binds the last
        // row.
        adapter.setLoadMoreIdle();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);

        // One header, three items and the load-more row: 1 + 3 + 1 = 5.
        assertEquals(5, adapter.getItemCount());
        // The header takes position 0, so a sits at 1 and b at 2.
        assertEquals("b", ((TextView) list.findViewHolderForAdapterPosition(2).itemView).getText().toString());
        assertEquals(1, loads[0]);

        // while a page loads, binding the end again asks for nothing
        adapter.notifyDataSetChanged();
        layout(list);
        assertEquals(1, loads[0]);

        items.addAll(Arrays.asList("d", "e"));
        // Set idle again, or binding the end would ask for nothing, as the earlier check shows.
        adapter.setLoadMoreIdle();
        adapter.notifyDataSetChanged();
        layout(list);
        // 1 header + 5 items + 1 load-more row = 7, and binding the end once more gives the second
        // load.
        assertEquals(7, adapter.getItemCount());
        assertEquals(2, loads[0]);
    }

    @Test
    public void theEmptyRowShowsInTwoListsAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseMultiTypeAdapter adapter = new BaseMultiTypeAdapter(new ArrayList<String>());
        adapter.registerType(String.class, new TextBinder());
        adapter.refreshEmptyView();
        LinearLayout page = new LinearLayout(activity);
        for (int i = 0; i < 2; i++) {
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(adapter);
            // Two 600-pixel-high lists fit in the 1280-pixel page, so both get laid out with the
            // same adapter.
            page.addView(list, new LinearLayout.LayoutParams(720, 600));
        }
        activity.setContentView(page);
        layout(page);

        // The second list holds one child, the empty row, even though the first list shows it as
        // well.
        assertEquals(1, ((RecyclerView) page.getChildAt(1)).getChildCount());
    }

    @Test
    public void stableIdsSkipTheHeaderAndTheEmptyRow() {
        List<String> items = new ArrayList<>(Arrays.asList("a", "b"));
        BaseMultiTypeAdapter adapter = new BaseMultiTypeAdapter(items);
        adapter.registerType(String.class, new TextBinder() {
            @Override
            protected long getItemId(@NonNull String item) {
                // The id is the code of the first character, so a gives 97.
                return item.charAt(0);
            }
        });
        adapter.addHeaderView(new View(RuntimeEnvironment.getApplication()));
        // Position 1 maps to item 0, past the header.
        assertEquals('a', adapter.getItemId(1));
        assertEquals('b', adapter.getItemId(2));

        items.clear();
        // No assertion follows; the test only needs getItemId on the empty row to return without
        // throwing.
        adapter.refreshEmptyView();
        adapter.getItemId(1); // the empty row has an id of its own
    }

    @Test
    public void onlyTheNewInnerAdapterReachesTheList() {
        BaseMultiTypeAdapter adapter = new BaseMultiTypeAdapter(new ArrayList<String>());
        MultiTypeAdapter old = new MultiTypeAdapter(), inner = new MultiTypeAdapter();
        adapter.setInnerAdapter(old);
        // Replacing the inner adapter detaches the old one, so the old adapter's insert below
        // reaches no observer.
        adapter.setInnerAdapter(inner);
        Seen seen = new Seen();
        adapter.registerAdapterDataObserver(seen);
        old.notifyItemInserted(0);
        inner.notifyItemInserted(0);
        // Exactly one call arrives, and it is not shifted because there is no header.
        assertEquals(Arrays.asList("inserted 0"), seen.calls);
    }

    @Test
    public void aMoveInTheInnerAdapterReachesTheListPastTheHeader() {
        TextBinder binder = new TextBinder();
        BaseMultiTypeAdapter adapter = new BaseMultiTypeAdapter(new ArrayList<>(Arrays.asList("a", "b")));
        adapter.registerType(String.class, binder);
        adapter.addHeaderView(new View(RuntimeEnvironment.getApplication()));
        Seen seen = new Seen();
        adapter.registerAdapterDataObserver(seen);
        // A move from 0 to 1 in the binder's adapter arrives shifted by the header row, as 1 to 2.
        binder.getAdapter().notifyItemMoved(0, 1);
        assertEquals(Arrays.asList("moved 1>2"), seen.calls);
    }

    /**
     * Records only insert and move callbacks, as short strings in the order they arrive.
     */
    static class Seen extends RecyclerView.AdapterDataObserver {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            calls.add("inserted " + positionStart);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            calls.add("moved " + fromPosition + ">" + toPosition);
        }
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        // Runs main-looper tasks posted during layout before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
