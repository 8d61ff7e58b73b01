/*
 * Checks the load-more helper's gating on a RecyclerView: a layout pass over an empty list asks
 * nothing, a request before finishLoading asks nothing, a second request while LOADING is dropped,
 * a tap on the failed footer asks again, and showNoMore stops later requests. One listener and one
 * counter serve both lists, so each assert counts every call made so far.
 */
package com.veltavio.zenraren.common.loader.helper;

import com.veltavio.zenraren.AppTestRunner;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavio.zenraren.common.R;
import com.veltavio.zenraren.common.listener.LoadMoreListener;
import com.veltavio.zenraren.common.loader.helper.state.LoadMoreState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Paging of the live and income lists: none before the owner's first page, one request at a time,
 * none after the last page, and a tap on the failed footer tries again.
 */
@RunWith(AppTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class LoadMoreHelperTest {

    /**
     * Builds a list with a linear layout manager and a plain adapter of the given number of blank
     * TextView rows, so the helper works against a real adapter and layout.
     */
    private static RecyclerView listOf(int rows) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return rows;
            }
        });
        return list;
    }

    @Test
    public void asksOncePerPageStopsAtTheEndAndRetriesFromTheFooter() {
        // A one-slot array lets the anonymous listener raise a count the test can read; the two
        // lists share it, so the later asserts are cumulative.
        final int[] asked = {0};
        LoadMoreListener count = new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                asked[0]++;
            }
        };
        // An empty list measured and laid out at 480x800 gives the helper a layout pass with no
        // rows, and the count must stay at 0.
        RecyclerView empty = listOf(0);
        new LoadMoreHelper(empty).setOnLoadMoreListener(count);
        empty.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        empty.layout(0, 0, 480, 800);
        assertEquals(0, asked[0]);

        RecyclerView list = listOf(3);
        LoadMoreHelper helper = new LoadMoreHelper(list);
        helper.setOnLoadMoreListener(count);
        helper.startLoadMore();  // before the owner's first page is in
        assertEquals(0, asked[0]);

        // finishLoading lets the next request through; the second startLoadMore comes while
        // LOADING and is dropped, so the count is 1, not 2.
        helper.finishLoading();
        helper.startLoadMore();
        helper.startLoadMore();
        assertEquals(1, asked[0]);
        assertEquals(LoadMoreState.LOADING, helper.getState());

        helper.setLoadFailed();
        // Position 3 is one past the three rows, so the view type asked for there gives the
        // footer's holder and its tvLoadMore text.
        RecyclerView.ViewHolder footer = list.getAdapter().onCreateViewHolder(list, list.getAdapter().getItemViewType(3));
        View footerView = footer.itemView;
        assertEquals("加载失败，点击重试", ((TextView) footerView.findViewById(R.id.tvLoadMore)).getText().toString());
        // The tap on the failed footer asks again, taking the count from 1 to 2.
        footerView.performClick();
        assertEquals(2, asked[0]);

        // After showNoMore a further startLoadMore asks nothing, and the count stays at 2.
        helper.showNoMore();
        helper.startLoadMore();
        assertEquals(2, asked[0]);
    }
}
