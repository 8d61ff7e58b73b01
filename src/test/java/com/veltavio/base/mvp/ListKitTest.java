/*
 * Tests the paged-list kit against a MockWebServer that each test starts fresh. Items, the
 * presenter, always requests listUrl, and AbsListPresenter adds the "page" query parameter the
 * tests read back. ItemsFragment renders each string in a TextView inside the Host activity. Every
 * response comes from page(), queued before the request it answers. Two tests go through the
 * fragment's UI; the third drives the presenter alone behind a recording proxy view.
 */
package com.veltavio.base.mvp;

import com.veltavio.zenraren.AppTestRunner;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.veltavio.base.Await;
import com.veltavio.base.R;
import com.veltavio.base.mvp.fragment.BaseLoadListFragment;
import com.veltavio.base.mvp.presenter.AbsListPresenter;
import com.veltavio.base.mvp.interf.ILoadListView;
import com.veltavio.common.CommonApplication;

import com.veltavio.zenraren.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.request.BaseRequest;
import me.drakeet.multitype.BaseMultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The page-list kit of every new-stack list: first page, next pages, the end, an empty list, and an error page
 * whose retry loads again.
 */
@RunWith(AppTestRunner.class)
@Config(application = CommonApplication.class)
@LazyApplication(LazyLoad.ON)
public class ListKitTest {

    static {
        // The app's URLs are fixed at its first start in this JVM: the server's setting comes first.
        try {
            StandInServer.start();
        } catch (Exception e) {
            // A static initializer can't throw a checked exception; wrapping it makes a failed
            // start fail class initialization.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Static so the static nested presenter can read it. It is reset in each setUp to the new
     * server's port.
     */
    private static String listUrl;
    private MockWebServer server;

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate so the AppCompat activity accepts
            // it.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // show() adds the fragment to this container, so both places must use the same derived
            // id.
            root.setId(android.R.id.content + 1);
            setContentView(root);
        }
    }

    /**
     * Each request is a plain GET to listUrl, so paging relies only on what the base presenter
     * adds.
     */
    public static class Items extends AbsListPresenter<List<String>> {
        Items(ILoadListView view) {
            super(view);
        }

        @Override
        public BaseRequest getBaseRequest() {
            return OkHttpUtils.get(listUrl);
        }
    }

    public static class ItemsFragment extends BaseLoadListFragment<Items> {
        @Override
        protected void initPresenter() {
            mPresenter = new Items(this);
        }

        @Override
        protected void registerItem(BaseMultiTypeAdapter adapter) {
            adapter.registerType(String.class, new ItemViewBinder<String, RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                    // ViewHolder is abstract, hence the empty anonymous subclass.
                    return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                    };
                }

                @Override
                protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull String item) {
                    ((TextView) holder.itemView).setText(item);
                }
            });
        }
    }

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        RuntimeEnvironment.getApplication();
        // A new server per test means a new port, which is why listUrl is rewritten here and not
        // once.
        server = new MockWebServer();
        server.start();
        listUrl = server.url("/list").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void pagesLoadUntilTheEnd() throws Exception {
        // The response is queued before show(), because adding the fragment already starts the
        // first request.
        server.enqueue(page("\"a\",\"b\""));
        ItemsFragment list = show();
        // getInnerItemCount counts data rows only; with "a" and "b" it reaches 2.
        assertTrue(Await.until(15000, () -> list.getAdapter().getInnerItemCount() == 2));
        RecordedRequest first = server.takeRequest();
        assertEquals("1", first.getRequestUrl().queryParameter("page"));
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.recyclerView).getVisibility());

        // One more item, so a loaded second page brings the count to 3.
        server.enqueue(page("\"c\""));
        list.onLoadMore();
        assertTrue(Await.until(15000, () -> list.getAdapter().getInnerItemCount() == 3));
        // the list's own load-more (its last row shown) may ask before this call: pages only go up
        int second = Integer.parseInt(server.takeRequest().getRequestUrl().queryParameter("page"));
        assertTrue(second > 1);

        // An empty page marks the end of the list.
        server.enqueue(page(""));
        list.onLoadMore();
        RecordedRequest next;  // the list's own load-more and this call may ask in either order: a later page comes
        // Skips requests for pages already seen. If second was 2, a late page=2 request is passed
        // over and page=3 ends the loop; null means 10 s went by without a later page.
        do {
            next = server.takeRequest(10, TimeUnit.SECONDS);
        } while (next != null && Integer.parseInt(next.getRequestUrl().queryParameter("page")) <= second);
        assertTrue(next != null);
        // A condition that never holds just runs the main looper for about a second, so the empty
        // page is applied before the count is checked.
        Await.until(1000, () -> false);
        assertEquals("no more pages: the list keeps what it has", 3, list.getAdapter().getInnerItemCount());
    }

    @Test
    public void errorPageRetriesAndEmptyListShowsEmpty() throws Exception {
        // A 500 status with a JSON body makes the first load fail and shows the error page.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        ItemsFragment list = show();
        View reload = list.getView().findViewById(R.id.btnErrorReload);
        // The button is looked up again on each poll rather than reusing an earlier lookup.
        assertTrue("the error page shows", Await.until(15000, () -> list.getView().findViewById(R.id.btnErrorReload) != null
                && list.getView().findViewById(R.id.btnErrorReload).isShown()));

        server.enqueue(page(""));
        list.getView().findViewById(R.id.btnErrorReload).performClick();
        // The first of the two requests is the failed load; the retry must ask for page 1 again.
        assertEquals("1", lastPage(2));
        // An empty first page leaves one adapter row (the empty row) and no data rows.
        assertTrue("an empty first page shows the empty row", Await.until(15000,
                () -> list.getAdapter().getItemCount() == 1 && list.getAdapter().getInnerItemCount() == 0));
    }

    @Test
    public void loadMoreAfterAFailedRefreshAsksForTheNextPage() throws Exception {
        // Synchronized because the proxy records calls while the test polls the list with
        // contains.
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        ILoadListView view = (ILoadListView) Proxy.newProxyInstance(ILoadListView.class.getClassLoader(),
                new Class[]{ILoadListView.class}, (proxy, method, args) -> {
                    // Records the method name, plus the argument when there is exactly one, e.g.
                    // "finishRefresh(false)".
                    calls.add(method.getName() + (args != null && args.length == 1 ? "(" + args[0] + ")" : ""));
                    Class<?> type = method.getReturnType();
                    // Default answers: false for boolean, 0 for int, null otherwise. A view method
                    // with another primitive return type would throw NullPointerException on
                    // unboxing.
                    return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
                });
        Items items = new Items(view);
        server.enqueue(page("\"a\",\"b\""));
        items.initData();
        // initData asks for page 1, and loadMore then asks for page 2.
        assertEquals("1", server.takeRequest().getRequestUrl().queryParameter("page"));
        assertTrue(Await.until(15000, () -> items.getList().size() == 2));
        server.enqueue(page("\"c\""));
        items.loadMore();
        assertEquals("2", server.takeRequest().getRequestUrl().queryParameter("page"));
        assertTrue(Await.until(15000, () -> items.getList().size() == 3));

        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        // The refresh asks for page 1 and gets a 500, so the view is told finishRefresh(false).
        items.refresh();
        assertEquals("1", server.takeRequest().getRequestUrl().queryParameter("page"));
        assertTrue(Await.until(15000, () -> calls.contains("finishRefresh(false)")));
        assertEquals("a failed refresh keeps the list", 3, items.getList().size());

        server.enqueue(page("\"d\""));
        // After pages 1 and 2 loaded and a failed refresh, the next page asked for is 3.
        items.loadMore();
        assertEquals("the page after the list's last one", "3", server.takeRequest().getRequestUrl().queryParameter("page"));
    }

    /**
     * Takes the given number of recorded requests and returns the page of the last one. requests
     * must be at least 1, or r stays null.
     */
    private String lastPage(int requests) throws Exception {
        RecordedRequest r = null;
        for (int i = 0; i < requests; i++) {
            r = server.takeRequest();
        }
        return r.getRequestUrl().queryParameter("page");
    }

    private ItemsFragment show() {
        // setup() takes the activity through create, start and resume. commitNow adds the fragment
        // synchronously, so its view exists when this returns.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ItemsFragment fragment = new ItemsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, fragment).commitNow();
        return fragment;
    }

    private static MockResponse page(String items) {
        // items is spliced in as raw JSON: "\"a\",\"b\"" gives ["a","b"], and "" gives an empty
        // data array.
        return new MockResponse().setBody("{\"response_status\":\"success\",\"msg\":\"\",\"info\":{\"data\":[" + items + "],\"extra\":{}}}");
    }
}
