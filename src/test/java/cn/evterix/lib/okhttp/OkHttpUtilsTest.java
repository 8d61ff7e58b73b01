/*
 * Runs the HTTP client against a local MockWebServer. Each test queues canned envelopes, sends a
 * request through OkHttpUtils, and polls with TestHttp.await until the callback flags completion.
 * Only then does it inspect the recorded request and the collected Result. setUp re-applies
 * TestHttp's plug-ins and starts a new server, and tearDown clears the interceptor, because the
 * OkHttpUtils singleton is shared by every test. Further tests cover cache-first reads,
 * BaseException codes and doExtra on parsed lists.
 */
package cn.evterix.lib.okhttp;

import com.veltavio.zenraren.AppTestRunner;
import cn.evterix.lib.okhttp.cache.CacheManager;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.callback.StringCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.exception.BaseException;
import cn.evterix.lib.okhttp.interceptor.IRequestInterceptor;
import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.BaseRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class OkHttpUtilsTest {
    /**
     * A new server is started in setUp and shut down in tearDown for each test. URLs are built
     * from it, so requests reach its local port.
     */
    private MockWebServer server;

    /**
     * Gson fills name from each data object, and doExtra flags the instance, which shows which
     * parsed models the callback post-processed.
     */
    public static class Item implements IDoExtra {
        String name;
        boolean finished;

        @Override
        public void doExtra(IResponseInfo responseInfo) {
            finished = true;
        }
    }

    /** Collects what a callback is told. */
    private static class Result<T> {
        /**
         * finished is what the polling helpers read; data and failure are inspected only after
         * waiting.
         */
        T data;
        IResponseInfo failure;
        boolean finished;
    }

    /**
     * Success and failure each fill their own field, and onFinish sets finished. Waiting on
     * finished therefore covers both outcomes, as the 500 case relies on.
     */
    private static <T> GsonCallBack<T> collect(final Result<T> result, java.lang.reflect.Type type) {
        return new GsonCallBack<T>(type) {
            @Override
            public void onSuccess(boolean isCache, T response, IResponseInfo responseInfo) {
                result.data = response;
            }

            @Override
            public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                result.failure = responseInfo;
            }

            @Override
            public void onFinish(boolean isCache, T response, IResponseInfo responseInfo) {
                result.finished = true;
            }
        };
    }

    /**
     * Reads the flag afresh on every poll, so await sees updates made by the callback.
     */
    private static Callable<Boolean> finished(final Result<?> result) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.finished;
            }
        };
    }

    @Before
    public void setUp() throws Exception {
        // The client is only built on the first init, so later tests reuse it with the plug-ins
        // set again.
        TestHttp.init();
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the interceptor that one test installs, which would otherwise block every later
        // request on the shared singleton.
        OkHttpUtils.getInstance().addRequestInterceptor(null);
        server.shutdown();
    }

    @Test
    public void getSendsParamsAndParsesDataIntoModels() throws Exception {
        // Uses the envelope shape Info expects: response_status "success" with the payload under
        // info.data, here a two-element array.
        server.enqueue(new MockResponse().setBody(
                "{\"response_status\":\"success\",\"msg\":\"\",\"info\":{\"data\":[{\"name\":\"a\"},{\"name\":\"b\"}]}}"));
        Result<List<Item>> result = new Result<>();
        // params on a GET go into the query string. "a b" checks that the space survives encoding
        // and decoding.
        OkHttpUtils.get(server.url("/list").toString())
                .params("page", "2")
                .params("q", "a b")
                .headers("TO", "token-1")
                .execute(collect(result, new com.google.gson.reflect.TypeToken<List<Item>>() {
                }.getType()));
        // Without this wait the assertions below would race the asynchronous call.
        TestHttp.await(finished(result));

        // The bounded take returns null if nothing arrived, failing the next assertion instead of
        // hanging.
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("GET", request.getMethod());
        assertEquals("2", request.getRequestUrl().queryParameter("page"));
        assertEquals("a b", request.getRequestUrl().queryParameter("q"));
        assertEquals("token-1", request.getHeader("TO"));
        assertEquals(2, result.data.size());
        assertEquals("b", result.data.get(1).name);
        // Both elements were flagged, so doExtra ran for every model in the parsed list.
        assertTrue(result.data.get(0).finished && result.data.get(1).finished);
    }

    @Test
    public void postSendsParamsInTheBodyAndDropsNullValues() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"response_status\":\"success\",\"info\":{\"data\":\"ok\"}}"));
        final Result<String> result = new Result<>();
        // The null-valued "empty" pair must not appear in the body; the exact body match below
        // checks that.
        OkHttpUtils.post(server.url("/save").toString())
                .params("nickname", "张三")
                .params("empty", null)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(boolean isCache, String response, IResponseInfo responseInfo) {
                        result.data = response;
                        result.finished = true;
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                        result.finished = true;
                    }
                });
        TestHttp.await(finished(result));

        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/save", request.getRequestUrl().encodedPath());
        // The exact match allows only the nickname pair, form-encoded as UTF-8, with nothing for
        // the null value.
        assertEquals("nickname=%E5%BC%A0%E4%B8%89", request.getBody().readUtf8());
        assertTrue(result.data.contains("\"data\":\"ok\""));
    }

    @Test
    public void serverErrorAndFailedEnvelopeReachOnFailure() throws Exception {
        // Responses are served in queue order: the first request gets the 500, and the second gets
        // a 200 whose envelope reports failure.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{}"));
        server.enqueue(new MockResponse().setBody("{\"response_status\":\"Failure\",\"msg\":\"昵称已存在\",\"info\":{}}"));
        Result<Item> first = new Result<>();
        Result<Item> second = new Result<>();
        // The requests run one after the other, so each takes its own queued response.
        OkHttpUtils.get(server.url("/a").toString()).execute(collect(first, Item.class));
        TestHttp.await(finished(first));
        OkHttpUtils.get(server.url("/b").toString()).execute(collect(second, Item.class));
        TestHttp.await(finished(second));

        assertNull(first.data);
        // The HTTP status reaches onFailure as the status code of the BaseException built by the
        // wrapper.
        assertEquals(500, first.failure.getException().getStatusCode());
        // An envelope failure carries the server's msg, read by parseResponseContent.
        assertEquals("昵称已存在", second.failure.getResponseMsg());
    }

    @Test
    public void freshCacheAnswersCacheFirstWithoutTheNetwork() throws Exception {
        String url = server.url("/cached").toString();
        // The probe derives the same key the client uses, so the entry is stored where the request
        // looks.
        GetRequestProbe probe = new GetRequestProbe(url);
        TestHttp.Info stored = new TestHttp.Info();
        stored.setResponseContent("{\"response_status\":\"success\",\"info\":{\"data\":{\"name\":\"from cache\"}}}");
        // Stored before the request; the poll below waits until isTimeOut(key, -1) turns false.
        CacheManager.getInstance().saveCacheFileData(probe.key(), stored);
        waitForCacheFile(probe.key());

        Result<Item> result = new Result<>();
        // Passes -1 as the cache time, the same value the poll checks with, and
        // REQUEST_CACHE_FIRST so the stored entry answers.
        OkHttpUtils.get(url).requestMode(RequestMode.REQUEST_CACHE_FIRST).cacheTime(-1).execute(collect(result, Item.class));
        // Waits on data rather than finished, because a cache answer is what this test needs.
        TestHttp.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.data != null;
            }
        });

        assertEquals("from cache", result.data.name);
        // No request had reached the server by the time data arrived.
        assertEquals(0, server.getRequestCount());
    }

    private static void waitForCacheFile(String key) throws Exception {
        // Polls every 10 ms for up to 15 s, then asserts, so a missing entry fails here rather
        // than later.
        long end = System.currentTimeMillis() + 15000;
        while (CacheManager.getInstance().isTimeOut(key, -1) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertFalse(CacheManager.getInstance().isTimeOut(key, -1));
    }

    /** The cache key the client gives a GET of this URL without params. */
    private static class GetRequestProbe extends cn.evterix.lib.okhttp.request.GetRequest {
        GetRequestProbe(String url) {
            super(url);
        }

        String key() {
            // MD5 hex of the URL built from url and params; no params are added here.
            return okio.ByteString.encodeUtf8(createUrlFromParams(url, params)).md5().hex();
        }
    }

    @Test
    public void interceptorThatTakesTheRequestOverStopsItAndEveryCallback() throws Exception {
        final List<String> seen = new ArrayList<>();
        // Returning true stops the request; the interceptor only records the URL.
        OkHttpUtils.getInstance().addRequestInterceptor(new IRequestInterceptor() {
            @Override
            public boolean onIntercept(BaseRequest request) {
                seen.add(request.getUrl());
                return true;
            }
        });
        Result<Item> result = new Result<>();
        OkHttpUtils.get(server.url("/blocked").toString()).execute(collect(result, Item.class));
        // A fixed sleep is used because no callback is expected to set a flag to poll on.
        Thread.sleep(100);

        assertEquals(1, seen.size());
        assertFalse(result.finished);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void exceptionCodesFollowTheCause() {
        // The one-argument constructor picks the code from the cause type, and an unlisted cause
        // falls back to CODE_OTHER_ERROR. An explicit code, as in the last call, takes precedence
        // over the cause.
        assertEquals(BaseException.CODE_CONNECT_TIME_OUT, new BaseException(new SocketTimeoutException()).getStatusCode());
        assertEquals(BaseException.CODE_JSON_PARSE_ERROR, new BaseException(new JSONException("x")).getStatusCode());
        assertEquals(BaseException.CODE_CONNECT_ERROR, new BaseException(new ConnectException()).getStatusCode());
        assertEquals(BaseException.CODE_OTHER_ERROR, new BaseException(new IllegalStateException()).getStatusCode());
        assertEquals(404, new BaseException(404, new ConnectException()).getStatusCode());
    }

    @Test
    public void doExtraStopsAtTheFirstListItemThatIsNoModel() throws Exception {
        // onParseEnd is called directly with no request, on the list [Item, String, Item].
        final Item first = new Item();
        final Item third = new Item();
        List<Object> list = new ArrayList<>();
        list.add(first);
        list.add("not a model");
        list.add(third);
        // Uses a raw List type and an empty Result; only the doExtra walk matters here.
        collect(new Result<List<Object>>(), List.class).onParseEnd(false, list, new TestHttp.Info());

        // The walk stops at the String, so the third Item is never flagged even though it is a
        // model.
        assertTrue(first.finished);
        assertFalse(third.finished);
    }
}
