/*
 * Runs a small list screen against a MockWebServer to check the paged list base: first load,
 * paging, refresh, empty view and a failed refresh. setUp starts the server, points the static url
 * at it, configures OkHttpUtils with ApiErrorInfo and CallbackWrapper, and sets a ticket. Each
 * test queues its answers in request order, builds the activity, then pumps the main looper with
 * awaitRequests and settle so that callbacks land before the assertions.
 */
package com.veltavio.zenraren.common.listactivity;

import com.veltavio.zenraren.AppTestRunner;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.base.http.CallbackWrapper;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.BasePtrViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.evterix.lib.okhttp.OkHttpUtils;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old stack's paged list screen: it loads its first page on start (with ticket, page and
 * limit), pages on near the end, refreshes from page 1, shows the empty view for no rows and keeps
 * its rows when a refresh fails.
 */
@RunWith(AppTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class BaseHttpListActivityTest {

    /**
     * The field is static because Robolectric creates NamesActivity itself, and getListParams
     * reads the address from here. setUp sets it before any activity is built.
     */
    static String url;

    /**
     * One row. name is filled from the name key of each item under info.data.
     */
    public static class Row {
        String name;
    }

    /** A list screen as the app's list screens are written: rows of names, 2 a page. */
    public static class NamesActivity extends BaseHttpListActivity<List<Row>, Row> {
        @Override
        public ListPageConfig getListParams() {
            // The page size is 2 both here and in getPageSize, so the limit sent and the full-page
            // check agree. A page of 2 rows counts as full and leads to a request for the next
            // page.
            return new ListPageConfig.ListConfigBuilder().setUrl(url).enableLoadMore().setPageSize(2).build();
        }

        @Override
        protected int getPageSize() {
            return 2;
        }

        @Override
        protected BasePtrViewHolder createViewHolder(ViewGroup parent, int itemType) {
            // A bare TextView serves as the row view, and bindData writes the row's name into it.
            return new BasePtrViewHolder<Row>(new TextView(parent.getContext())) {
                @Override
                public void bindData(Row data, int position) {
                    ((TextView) itemView).setText(data.name);
                }

                @Override
                public void onItemClick(View view, int position) {
                }
            };
        }

        @Override
        protected void onOtherClick(View v) {
        }
    }

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        url = server.url("/Message/myFansList").toString();
        OkHttpUtils http = OkHttpUtils.getInstance().setResponseInfoClass(ApiErrorInfo.class).setCallbackWrapperClass(CallbackWrapper.class);
        // The context is set only when the shared client has none yet, so a later test does not
        // init it again.
        if (http.getContext() == null) http.init(RuntimeEnvironment.getApplication());
        AccountHelper.getInstance().init(RuntimeEnvironment.getApplication());
        // T-1 must appear as ticket_id on the list requests.
        BaseAccountHelper.getInstance().setTicketId("T-1");
        BaseAccountHelper.getInstance().setAccountId("U-1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Wraps rows in the envelope the base screen reads: response_status success, an empty msg, and
     * the rows under info.data.
     */
    private static String page(String rowsJson) {
        return "{\"response_status\":\"success\",\"msg\":\"\",\"info\":{\"data\":" + rowsJson + "}}";
    }

    /** Runs the main looper until the screen has made that many requests and had their answers (posted to the main looper before a call ends). */
    private static void awaitRequests(MockWebServer server, int count) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        // Both conditions are needed. The request count can reach its target before that request's
        // answer is handled, and the running count can be zero between one page and the request
        // for the next.
        while ((server.getRequestCount() < count || OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0)
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void settle() throws Exception {
        // Runs a fixed 30 rounds of 10 ms idling after the awaited requests, so that UI updates
        // posted by the handled answers are applied before the assertions.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadsFirstPagePagesOnNearTheEndAndRefreshStartsAgain() throws Exception {
        // Three answers in order: a and b make a full first page, so page 2 is asked for; c is a
        // short page, so paging stops; x answers the later refresh.
        server.enqueue(new MockResponse().setBody(page("[{\"name\":\"a\"},{\"name\":\"b\"}]")));
        server.enqueue(new MockResponse().setBody(page("[{\"name\":\"c\"}]")));
        server.enqueue(new MockResponse().setBody(page("[{\"name\":\"x\"}]")));
        NamesActivity activity = Robolectric.buildActivity(NamesActivity.class).setup().get();
        awaitRequests(server, 2);
        settle();

        RecordedRequest first = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("1", first.getRequestUrl().queryParameter("page"));
        assertEquals("2", first.getRequestUrl().queryParameter("limit"));
        assertEquals("T-1", first.getRequestUrl().queryParameter("ticket_id"));
        // a full first page on a short screen: the next page is asked for at once
        assertEquals("2", server.takeRequest(1, TimeUnit.SECONDS).getRequestUrl().queryParameter("page"));
        // Rows from both pages: 2 + 1 = 3.
        assertEquals(3, activity.getAdapter().getDataCount());

        // Refresh asks for page 1 again and replaces the rows with x, so the count drops to 1. x
        // is a short page, so no further page follows, and three requests in all bears this out.
        activity.onRefresh();
        awaitRequests(server, 3);
        settle();
        assertEquals("1", server.takeRequest(1, TimeUnit.SECONDS).getRequestUrl().queryParameter("page"));
        assertEquals(1, activity.getAdapter().getDataCount());
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void noRowsShowsTheEmptyView() throws Exception {
        server.enqueue(new MockResponse().setBody(page("[]")));
        NamesActivity activity = Robolectric.buildActivity(NamesActivity.class).setup().get();
        awaitRequests(server, 1);
        settle();

        assertEquals(0, activity.getAdapter().getDataCount());
        // recyclerView is the base screen's list. With zero rows, its empty view must be set and
        // visible.
        View empty = activity.recyclerView.getEmptyView();
        assertNotNull(empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void failedRefreshKeepsTheRowsShown() throws Exception {
        server.enqueue(new MockResponse().setBody(page("[{\"name\":\"a\"}]")));
        // The refresh gets a 500 answer, and row a from the first load must stay, so the count is
        // still 1.
        server.enqueue(new MockResponse().setResponseCode(500));
        NamesActivity activity = Robolectric.buildActivity(NamesActivity.class).setup().get();
        awaitRequests(server, 1);
        settle();
        assertEquals(1, activity.getAdapter().getDataCount());

        activity.onRefresh();
        awaitRequests(server, 2);
        settle();
        assertEquals(1, activity.getAdapter().getDataCount());
    }
}
