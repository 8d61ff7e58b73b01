/*
 * Holds one process-wide OkHttp setup: callers chain setters on the singleton to shape an
 * OkHttpClient.Builder and store shared settings, then call init to build the client and start
 * CacheManager. Request objects come from get and post, and other classes read the stored common
 * params, headers, additives, wrapper and response classes, request mode and cache time through
 * getters. Builder settings reach only the client built by init, so configuration must come first,
 * and getOkHttpClient throws until init has run. Cancellation and completion checks walk the
 * dispatcher's queued and running calls by tag, and cancelTag also tells CacheManager.
 */
package cn.evterix.lib.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import cn.evterix.lib.okhttp.cache.CacheManager;
import cn.evterix.lib.okhttp.callback.AbsCallbackWrapper;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.https.HttpsTools;
import cn.evterix.lib.okhttp.interceptor.IRequestInterceptor;
import cn.evterix.lib.okhttp.interceptor.LoggerInterceptor;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.GetRequest;
import cn.evterix.lib.okhttp.request.PostRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

    /**
     * Inner rather than nested class, so each instance holds a reference to its OkHttpUtils; the
     * constructor installs one as the default until setHostnameVerifier replaces it.
     */
    public class DefaultHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Delegate to the platform verifier so the host name is really checked
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }

    }

    /**
     * Default for the connect, read and write timeouts in milliseconds, so 15000 means 15 seconds.
     */
    public static final int DEFAULT_MILLISECONDS = 15000;
    private static volatile OkHttpUtils mInstance;
    /**
     * Static lists shared by every caller; entries are only ever appended, never removed.
     */
    private static ArrayList<HeaderAddtive> mHeaderAddtives = new ArrayList<HeaderAddtive>();
    private static ArrayList<UrlAddtive> mUrlAddtives = new ArrayList<UrlAddtive>();
    private Context context;
    /**
     * 10 * 1024 * 1024 = 10,485,760, handed to CacheManager.init together with mCacheDirPath when
     * init runs.
     */
    private long mCacheSize = 10 * 1024 * 1024;
    /**
     * Zero until setCacheTime is called; only stored here and read back through getCacheTime.
     */
    private long mCacheTime = 0;
    private Map<String, String> mCommonParams;
    private Map<String, String> mCommonHeaders;
    private Handler mDelivery;
    private OkHttpClient mOkHttpClient;
    private RequestMode mRequestMode;
    private DomainConverter mDomainConverter;
    private boolean mIsDebug;
    private String mCacheDirPath;
    private Class<? extends AbsCallbackWrapper> mCallbackWrapperClass;
    private Class<? extends IResponseInfo> mResponseInfoClass;
    /**
     * Collects every client setting until init calls build; changes made after that do not reach
     * mOkHttpClient unless init runs again.
     */
    private OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

    private IRequestInterceptor mRequestInterceptor;

    private OkHttpUtils() {
        okHttpClientBuilder.hostnameVerifier(new DefaultHostnameVerifier());
        okHttpClientBuilder.connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        // Bound to the main looper, so anything posted to it runs on the UI thread; it exists from
        // construction, before init.
        mDelivery = new Handler(Looper.getMainLooper());
        mRequestMode = RequestMode.REQUEST_NETWORK_ONLY;//默认策略为网络请求
    }

    /**
     * Double-checked locking; mInstance is volatile, so the unsynchronized first read sees either
     * null or a fully constructed instance.
     */
    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Must follow the cache and builder setters, because it reads mCacheDirPath and mCacheSize and
     * builds the client from the builder's current state; calling it again builds a new client.
     */
    public void init(Context context) {
        this.context = context;
        CacheManager.getInstance().init(mCacheDirPath, mCacheSize);
        mOkHttpClient = okHttpClientBuilder.build();
    }

    public Context getContext() {
        return context;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public OkHttpClient getOkHttpClient() {
        // Null until init has built the client, so any request or cancel call made before init
        // ends here.
        if (mOkHttpClient == null) {
            throw new NullPointerException(
                    "mOkHttpClient == null ,  you must invoke OkHttpUtils.init()");
        }
        return mOkHttpClient;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /**
     * The null check only skips null entries, so a null argument is ignored rather than added.
     */
    public OkHttpUtils addHeaderAddtive(@NonNull HeaderAddtive headerAddtive) {
        if (headerAddtive != null) {
            mHeaderAddtives.add(headerAddtive);
        }
        return this;
    }

    public OkHttpUtils addUrlAddtive(@NonNull UrlAddtive urlAddtive) {
        if (urlAddtive != null) {
            mUrlAddtives.add(urlAddtive);
        }
        return this;
    }

    /**
     * Returns the live shared list itself, so changes made by the caller alter what every later
     * reader sees.
     */
    public ArrayList<HeaderAddtive> getHeaderAddtives() {
        return mHeaderAddtives;
    }

    public ArrayList<UrlAddtive> getUrlAddtives() {
        return mUrlAddtives;
    }

    public OkHttpUtils debug(String tag, boolean isDebug) {
        mIsDebug = isDebug;
        if (mIsDebug) {
            // Each call with isDebug true appends another LoggerInterceptor, so calling it twice
            // logs every exchange twice; passing false after true clears the flag but leaves the
            // interceptor on the builder.
            okHttpClientBuilder.addInterceptor(new LoggerInterceptor(tag, true));
        }
        return this;
    }

    public boolean isDebug() {
        return mIsDebug;
    }

    public OkHttpUtils setCallbackWrapperClass(
            @NonNull Class<? extends AbsCallbackWrapper> callbackWrapperClass) {
        mCallbackWrapperClass = callbackWrapperClass;
        return this;
    }

    public OkHttpUtils setResponseInfoClass(
            @NonNull Class<? extends IResponseInfo> responseInfoClass) {
        mResponseInfoClass = responseInfoClass;
        return this;
    }

    public Class<? extends AbsCallbackWrapper> getCallbackWrapperClass() {
        return mCallbackWrapperClass;
    }

    public Class<? extends IResponseInfo> getResponseInfoClass() {
        return mResponseInfoClass;
    }

    public OkHttpUtils setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        // Replaces the DefaultHostnameVerifier set by the constructor for the next built client.
        okHttpClientBuilder.hostnameVerifier(hostnameVerifier);
        return this;
    }

    public OkHttpUtils setCertificates(InputStream... certificates) {
        // Builds a socket factory from the given certificate streams through HttpsTools and sets
        // it on the builder in place of any earlier one.
        okHttpClientBuilder.sslSocketFactory(
                HttpsTools.getSslSocketFactory(certificates, null, null));
        return this;
    }

    public OkHttpUtils setCookieJar(CookieJar cookieJar) {
        okHttpClientBuilder.cookieJar(cookieJar);
        return this;
    }

    public OkHttpUtils setReadTimeOut(int readTimeOut) {
        // The value is in milliseconds, e.g. 30000 gives a 30 second read timeout; like every
        // builder setter it needs init afterwards.
        okHttpClientBuilder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        return this;
    }

    public OkHttpUtils setWriteTimeOut(int writeTimeOut) {
        okHttpClientBuilder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        return this;
    }

    public OkHttpUtils setConnectTimeout(int connectTimeout) {
        okHttpClientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        return this;
    }

    public OkHttpUtils setRequestMode(RequestMode requestMode) {
        // Replaces the default REQUEST_NETWORK_ONLY mode for every later reader of getRequestMode.
        mRequestMode = requestMode;
        return this;
    }

    public RequestMode getRequestMode() {
        return mRequestMode;
    }

    public OkHttpUtils setCacheTime(long cacheTime) {
        mCacheTime = cacheTime;
        return this;
    }

    public OkHttpUtils setCacheDirPath(String cacheDirPath) {
        mCacheDirPath = cacheDirPath;
        return this;
    }

    public OkHttpUtils setCacheSize(long cacheSize) {
        mCacheSize = cacheSize;
        return this;
    }

    public long getCacheTime() {
        return mCacheTime;
    }

    /**
     * Null until addCommonParams is first called, so readers must handle a null map.
     */
    public Map<String, String> getCommonParams() {
        return mCommonParams;
    }

    public OkHttpUtils addCommonParams(Map<String, String> commonParams) {
        // Created lazily on first use; putAll then overwrites any key already present, e.g. adding
        // {v=2} over {v=1} leaves v=2.
        if (mCommonParams == null) {
            mCommonParams = new ArrayMap<>();
        }
        mCommonParams.putAll(commonParams);
        return this;
    }

    public Map<String, String> getCommonHeaders() {
        return mCommonHeaders;
    }

    public OkHttpUtils addCommonHeaders(Map<String, String> commonHeaders) {
        // Same lazy creation and overwrite rule as the common params.
        if (mCommonHeaders == null) {
            mCommonHeaders = new ArrayMap<>();
        }
        mCommonHeaders.putAll(commonHeaders);
        return this;
    }

    public OkHttpUtils addInterceptor(@Nullable Interceptor interceptor) {
        okHttpClientBuilder.addInterceptor(interceptor);
        return this;
    }

    public OkHttpUtils addRequestInterceptor(IRequestInterceptor requestInterceptor) {
        // Holds one interceptor only: a second call replaces the first instead of adding to it.
        mRequestInterceptor = requestInterceptor;
        return this;
    }

    public IRequestInterceptor getRequestInterceptor() {
        return mRequestInterceptor;
    }

    public OkHttpUtils addNetworkInterceptor(@Nullable Interceptor interceptor) {
        okHttpClientBuilder.addNetworkInterceptor(interceptor);
        return this;
    }

    public DomainConverter getDomainConverter() {
        return mDomainConverter;
    }

    public OkHttpUtils addDomainConverter(DomainConverter domainConverter) {
        // Like the request interceptor, a later call replaces the stored converter.
        mDomainConverter = domainConverter;
        return this;
    }

    /**
     * Each queued and then each running call is compared with every tag through equals; e.g. with
     * tags "a" and "b", a call tagged "b" is cancelled and one tagged "c" is left alone.
     */
    public void cancelTag(Object... tags) {
        for (Call call : getOkHttpClient()
                .dispatcher()
                .queuedCalls()) {
            for (Object tag : tags) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
        for (Call call : getOkHttpClient()
                .dispatcher()
                .runningCalls()) {
            for (Object tag : tags) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
        // After the network calls, the same tags go to CacheManager so its own tagged work is
        // cancelled too.
        CacheManager.getInstance().cancel(tags);
    }

    /**
     * True only when CacheManager reports the tag finished and no queued or running call carries
     * an equal tag; any match returns false at once.
     */
    public boolean isFinishTag(Object tag) {
        if (CacheManager.getInstance().isFinishByTag(tag)) {
            for (Call call : getOkHttpClient()
                    .dispatcher()
                    .queuedCalls()) {
                if (tag.equals(call.request().tag()))
                    return false;
            }
            for (Call call : getOkHttpClient()
                    .dispatcher()
                    .runningCalls()) {
                if (tag.equals(call.request().tag()))
                    return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Cancels every queued and running call with no tag check, and unlike cancelTag it does not
     * call CacheManager.
     */
    public void cancelAll() {
        for (Call call : getOkHttpClient()
                .dispatcher()
                .queuedCalls()) {
            call.cancel();
        }
        for (Call call : getOkHttpClient()
                .dispatcher()
                .runningCalls()) {
            call.cancel();
        }
    }
}
