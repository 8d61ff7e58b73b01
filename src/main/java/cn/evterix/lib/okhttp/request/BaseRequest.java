/*
 * Builds and sends OkHttp requests through a fluent builder whose setters return the concrete
 * subclass. The constructor seeds params, headers, request mode, cache time, URL additives and the
 * request interceptor from the OkHttpUtils singleton. Subclasses supply the method, body, final
 * URL and Request. execute runs the optional interceptor, then either goes to the network or, for
 * non-POST requests outside simple mode, asks CacheManager for cached data; that data comes back
 * through onGetCache, which may start a network request afterwards. Network results reach an
 * AbsCallbackWrapper built from the class registered on OkHttpUtils, and result callbacks are
 * posted through its delivery.
 */
package cn.evterix.lib.okhttp.request;

import android.support.v4.util.ArrayMap;

import cn.evterix.lib.okhttp.DomainConverter;
import cn.evterix.lib.okhttp.HeaderAddtive;
import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.UrlAddtive;
import cn.evterix.lib.okhttp.cache.CacheManager;
import cn.evterix.lib.okhttp.callback.AbsCallbackWrapper;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.enums.HttpMethod;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.https.HttpsTools;
import cn.evterix.lib.okhttp.interceptor.IRequestInterceptor;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.OkLoger;
import cn.evterix.lib.okhttp.utils.OkStringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.ByteString;

/**
 * R is the concrete subclass, and each setter casts this to R so a chain keeps the subclass type,
 * e.g. new GetRequest(u).params(k, v).cacheTime(t).
 */
public abstract class BaseRequest<R extends BaseRequest> implements CacheManager.CacheCallBack {
    private final OkHttpUtils mOkHttpUtils;


    protected String url;
    protected String cacheKey;

    private boolean mIsIgnoreInterceptor;
    private final IRequestInterceptor mRequestInterceptor;
    private boolean mIsSimpleMode;
    private BaseCallback mCallback;

    protected String finalUrl;
    /**
     * The -1 default is always replaced in the constructor by the global cache time; the value is
     * passed to CacheManager.isTimeOut.
     */
    protected long cacheTime = -1;
    /**
     * Replaced in the constructor when OkHttpUtils has a non-null global mode.
     */
    protected RequestMode requestMode = RequestMode.REQUEST_NETWORK_ONLY;
    /**
     * Starts as a copy of the common params; a later put with the same key replaces the common
     * value.
     */
    protected ArrayMap<String, String> params = new ArrayMap<>();
    protected ArrayMap<String, String> headers = new ArrayMap<>();
    protected List<Interceptor> interceptors = new ArrayList<>();
    protected Object tag;
    /**
     * Set from System.currentTimeMillis just before each request is built.
     */
    protected long requestStartTime;

    /**
     * The three timeouts are in milliseconds; zero or negative keeps the shared client's value
     * (see generateCall).
     */
    protected long readTimeOut;
    protected long writeTimeOut;
    protected long connectTimeout;
    protected InputStream[] certificates;
    protected HostnameVerifier hostnameVerifier;

    private final ArrayList<UrlAddtive> mUrlAddtives;
    private boolean mIsIgnoreDomain2IP;
    /**
     * Set by onCacheCanceled and never reset, so every later cache result for this request is
     * ignored.
     */
    private boolean canceled = false;

    public BaseRequest(String url) {
        this.url = url;
        // The tag defaults to the URL and is attached to each built Request.
        this.tag = url;
        mOkHttpUtils = OkHttpUtils.getInstance();
        if (mOkHttpUtils.getCommonParams() != null) {
            params.putAll(mOkHttpUtils.getCommonParams());
        }
        if (mOkHttpUtils.getCommonHeaders() != null) {
            headers.putAll(mOkHttpUtils.getCommonHeaders());
        }

        if (mOkHttpUtils.getRequestMode() != null) {
            requestMode = mOkHttpUtils.getRequestMode();
        }

        cacheTime = mOkHttpUtils.getCacheTime();
        mUrlAddtives = mOkHttpUtils.getUrlAddtives();
        mRequestInterceptor = mOkHttpUtils.getRequestInterceptor();
    }

    /**
     * 异步的tag
     */
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return (R) this;
    }

    public R writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return (R) this;
    }

    public R connTimeOut(long connTimeOut) {
        this.connectTimeout = connTimeOut;
        return (R) this;
    }

    /**
     * Makes convertDomainToIpIfNeed keep the URL as is, even when a DomainConverter is registered.
     */
    public R ignoreDomain2IP() {
        this.mIsIgnoreDomain2IP = true;
        return (R) this;
    }


    /**
     * Non-null certificates force a dedicated client whose SSL socket factory comes from
     * HttpsTools.
     */
    public R setCertificates(InputStream... certificates) {
        this.certificates = certificates;
        return (R) this;
    }

    public R setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
        return (R) this;
    }

    /**
     * Entries replace headers with the same name, including the common headers copied in the
     * constructor.
     */
    public R headers(Map<String, String> headers) {
        this.headers.putAll(headers);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(Map<String, String> params) {
        this.params.putAll(params);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    /**
     * Skips the put when OkStringUtils reports the value as empty, so an existing entry under that
     * key is left in place.
     */
    public R paramsNonEmpty(String key, String value) {
        if (OkStringUtils.isNotEmpty(value)) {
            params.put(key, value);
        }
        return (R) this;
    }

    /**
     * 简单模式，不需要传过多参数，也不支持拓展功能，单纯为了获取一个数据
     */
    public R simpleMode() {
        // In simple mode execute skips all cache handling and the wrapper is created with
        // isSimpleMode true.
        this.mIsSimpleMode = true;
        return (R) this;
    }

    /**
     * Makes execute and executeSync skip the global IRequestInterceptor.
     */
    public R ignoreInterceptor() {
        this.mIsIgnoreInterceptor = true;
        return (R) this;
    }

    /**
     * Any added interceptor forces generateCall to build a dedicated client.
     */
    public R addInterceptor(Interceptor interceptor) {
        this.interceptors.add(interceptor);
        return (R) this;
    }

    /**
     * Returns the live map, so changes made through it alter what is sent.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public RequestMode getRequestMode() {
        return requestMode;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public BaseCallback getCallback() {
        return mCallback;
    }

    /**
     * 获取请求方式
     */
    public abstract HttpMethod getMethod();

    /**
     * Appends params as a query string. Example: "a?x=1" with {b:"c d"} gives "a?x=1&b=c+d", since
     * the value is trimmed and URL-encoded as UTF-8. An empty value gives "b=". A '?' at index 0
     * is not treated as an existing query.
     */
    protected String createUrlFromParams(String url, Map<String, String> params) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            if (url.indexOf('?') > 0) {
                // A URL ending in '?' needs no '&' before the first pair.
                if (url.lastIndexOf('?') != url.length() - 1) {
                    sb.append("&");
                }

            } else {
                sb.append("?");
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String encode = entry.getValue();
                if (OkStringUtils.isNotEmpty(encode)) {
                    encode = URLEncoder.encode(encode.trim(), "UTF-8");
                }
                sb.append(entry.getKey()).append("=").append(encode)
                        .append("&");
            }
            // Drops the trailing '&'; with no params it drops the '?' or '&' added above, so "a"
            // stays "a" and "a?x=1" stays "a?x=1".
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 encoding throws, and the unmodified URL is returned.
        return url;
    }

    protected Request.Builder appendHeaders(Request.Builder requestBuilder) {

        Headers.Builder headerBuilder = new Headers.Builder();

        // Generated headers are merged into the headers field itself, replacing same-name entries,
        // so they persist on this request.
        Map<String, String> TQHeaders = generateTQRequestHeader();
        if (TQHeaders != null && !TQHeaders.isEmpty()) {
            headers.putAll(TQHeaders);
        }
        // With no headers the builder is returned untouched.
        if (headers.isEmpty()) {
            return requestBuilder;
        }
        for (String key : headers.keySet()) {
            headerBuilder.add(key, headers.get(key));
        }
        // Replaces every header previously set on the builder with the merged set.
        requestBuilder.headers(headerBuilder.build());
        return requestBuilder;
    }

    /**
     * 根据不同的请求方式，生产不同的请求
     */
    protected abstract Request generateRequest(RequestBody requestBody);

    protected abstract RequestBody buildRequestBody();

    protected Call generateCall(Request request) {
        Call call;
        // The shared client is reused only when no per-request timeout, certificate, verifier or
        // interceptor is set.
        if (readTimeOut <= 0 && writeTimeOut <= 0 && connectTimeout <= 0 && certificates == null && hostnameVerifier == null && interceptors.isEmpty()) {
            call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        } else {
            // newBuilder starts from the shared client's settings, so only the options set here
            // differ; e.g. readTimeOut 5000 gives a 5 s read timeout with everything else
            // inherited.
            OkHttpClient.Builder newBuilder = OkHttpUtils.getInstance().getOkHttpClient().newBuilder();
            if (readTimeOut > 0) newBuilder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) newBuilder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            if (connectTimeout > 0) newBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            if (hostnameVerifier != null) newBuilder.hostnameVerifier(hostnameVerifier);
            if (certificates != null)
                newBuilder.sslSocketFactory(HttpsTools.getSslSocketFactory(certificates, null, null));
            if (interceptors.size() > 0) {
                for (Interceptor interceptor : interceptors) {
                    // Per-request interceptors run after those already on the shared client.
                    newBuilder.addInterceptor(interceptor);
                }
            }
            call = newBuilder.build().newCall(request);
        }
        return call;
    }

    protected abstract String createFinalUrl();

    /**
     * Creates the registered wrapper class through its no-arg constructor and binds this request,
     * the callback and the simple-mode flag. With no class registered it returns null.
     */
    private AbsCallbackWrapper getCallbackWrapperInstance(BaseCallback callback, boolean isSimpleMode) {
        Class<? extends AbsCallbackWrapper> wrapperClass = mOkHttpUtils.getCallbackWrapperClass();
        AbsCallbackWrapper callbackWrapper = null;
        if (wrapperClass == null) {
            return null;
        }
        try {
            callbackWrapper = wrapperClass.newInstance();
            callbackWrapper.setBaseRequest(this);
            callbackWrapper.setCallback(callback);
            callbackWrapper.setSimpleMode(isSimpleMode);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } finally {
            // The finally block settles the outcome: a built wrapper is returned, and a failed
            // instantiation ends in NullPointerException.
            if (callbackWrapper != null) {
                return callbackWrapper;
            } else {
                throw new NullPointerException("AbsCallbackWrapper is null,  you must invoke OKHttpUtils.setCallbackWrapperClass(..) ");
            }
        }
    }

    /**
     * Collects extra params from every UrlAddtive into a fresh map, appends them after the URL's
     * query, then applies domain conversion, which runs even when there are no additives.
     */
    protected String wrapTQUrl(String url) {
        if (mUrlAddtives != null) {
            ArrayMap<String, String> arrayMap = new ArrayMap<>();
            for (UrlAddtive urlWapper : mUrlAddtives) {
                urlWapper.addParams(arrayMap);
            }
            url = createUrlFromParams(url, arrayMap);
        }
        return convertDomainToIpIfNeed(url);
    }


    /**
     * Rebuilds the URL, body, Request and Call like requestNetwork, but skips onStart and enqueues
     * the given wrapper again.
     */
    public void requestNetworkAgain(AbsCallbackWrapper callbackWrapper) {
        requestStartTime = System.currentTimeMillis();
        finalUrl = createFinalUrl();
        RequestBody requestBody = buildRequestBody();
        Request request = generateRequest(requestBody);
        Call call = generateCall(request);
        call.enqueue(callbackWrapper);
    }


    protected void requestNetwork(BaseCallback callback) {
        requestNetwork(callback, false);

    }

    protected void requestNetwork(BaseCallback callback, boolean isSimpleMode) {
        // onStart(false) fires before the request is built, so it also precedes any build failure.
        callback.onStart(false);
        requestStartTime = System.currentTimeMillis();
        finalUrl = createFinalUrl();
        RequestBody requestBody = buildRequestBody();
        Request request = generateRequest(requestBody);
        Call call = generateCall(request);
        // The wrapper is created only after the Call is built, and it receives the asynchronous
        // response.
        AbsCallbackWrapper callbackWrapper = getCallbackWrapperInstance(callback, isSimpleMode);
        call.enqueue(callbackWrapper);
    }

    /**
     * Runs on the calling thread with call.execute(); an IOException is routed to the wrapper's
     * onFailure instead of propagating. A true return from the interceptor skips the request and
     * every callback.
     */
    public <T> void executeSync(BaseCallback<T> callback) {
        // A null callback is replaced by CALLBACK_DEFAULT, so later code calls mCallback without
        // null checks.
        mCallback = callback != null ? callback : BaseCallback.CALLBACK_DEFAULT;
        if (!mIsIgnoreInterceptor && mRequestInterceptor != null) {
            boolean isIntercept = mRequestInterceptor.onIntercept(this);
            if (isIntercept) {
                return;
            }
        }
        // Unlike execute, this path never consults the cache or the request mode; simple mode only
        // reaches the wrapper.
        mCallback.onStart(false);
        requestStartTime = System.currentTimeMillis();
        finalUrl = createFinalUrl();
        RequestBody requestBody = buildRequestBody();
        Request request = generateRequest(requestBody);
        Call call = generateCall(request);
        AbsCallbackWrapper callbackWrapperInstance = getCallbackWrapperInstance(mCallback, mIsSimpleMode);
        try {
            callbackWrapperInstance.onResponse(call, call.execute());
        } catch (IOException e) {
            e.printStackTrace();
            callbackWrapperInstance.onFailure(call, e);
        }


    }

    public <T> void execute(BaseCallback<T> callback) {
        mCallback = callback != null ? callback : BaseCallback.CALLBACK_DEFAULT;

        if (!mIsIgnoreInterceptor && mRequestInterceptor != null) {
            boolean isIntercept = mRequestInterceptor.onIntercept(this);
            if (isIntercept) {
                return;
            }
        }
        // Order of routing: simple mode first, then POST always goes to the network, and the rest
        // follow requestMode.
        if (mIsSimpleMode) {
            requestNetwork(mCallback, true);
        } else if (getMethod().equals(HttpMethod.POST)) {
            requestNetwork(mCallback);
        } else {
            if (cacheKey == null) {
                // The default key hashes the URL plus params, before URL additives or domain
                // conversion; a key set through GetRequest.cacheKey is kept.
                cacheKey = generateCacheKey(createUrlFromParams(url, params));
            }
            if (requestMode == null) {
                requestMode = mOkHttpUtils.getRequestMode();
            }
            switch (requestMode) {
                case REQUEST_NETWORK_ONLY:
                    requestNetwork(mCallback);
                    break;
                case REQUEST_CACHE_FIRST:
                    // Expired cache goes straight to the network; otherwise the cache is read and
                    // onGetCache checks expiry again.
                    if (CacheManager.getInstance().isTimeOut(cacheKey, cacheTime)) {
                        requestNetwork(mCallback);
                    } else {
                        CacheManager.getInstance().getCacheData(cacheKey, this);
                    }
                    break;
                case REQUEST_CACHE_ONLY:
                // These modes always read the cache first, and onGetCache decides whether a
                // network request follows.
                case REQUEST_CACHE_AND_NET:
                case REQUEST_CACHE_FIRST_AND_NET:
                    CacheManager.getInstance().getCacheData(cacheKey, this);
                    break;
            }
        }
    }


    String generateCacheKey(String url) {
        // MD5 of the UTF-8 bytes as 32 lowercase hex chars, so equal strings always map to the
        // same key.
        return ByteString.encodeUtf8(url).md5().hex();
    }

    @Override
    public void onCacheCanceled() {
        canceled = true;
    }

    @Override
    public void onGetCache(IResponseInfo cacheInfo, Object cacheObject) {
        if (canceled) return;

        // Empty cached content reports onCacheGetFailure, then still falls through to the network
        // step below.
        if (OkStringUtils.isEmpty(cacheInfo.getResponseContent())) {
            OkLoger.e("异常:未取到缓存");
            sendFailResultCallback(true, false, cacheInfo, mCallback);
        } else {
            // In CACHE_FIRST a fresh entry is delivered and ends here; an expired one is not
            // delivered and falls through to the network. Other modes deliver the entry and
            // continue.
            if (requestMode == RequestMode.REQUEST_CACHE_FIRST) {
                //如果缓存过期,则仍然需要重新请求
                if (!CacheManager.getInstance().isTimeOut(cacheKey, cacheTime)) {
                    sendSuccessResultCallback(true, cacheObject, cacheInfo, mCallback);
                    return;
                }
            } else {
                sendSuccessResultCallback(true, cacheObject, cacheInfo, mCallback);
            }
        }
        //以下是取完缓存后按请求模式决定是否再请求网络的逻辑
        mOkHttpUtils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                switch (requestMode) {
                    case REQUEST_CACHE_FIRST:
                        requestNetwork(mCallback);
                        break;
                    case REQUEST_CACHE_FIRST_AND_NET:
                        if (CacheManager.getInstance().isTimeOut(cacheKey, cacheTime)) {
                            requestNetwork(mCallback);
                        }
                        break;
                    case REQUEST_CACHE_AND_NET:
                        requestNetwork(mCallback);
                        break;
                }
            }
        });
    }

    /**
     * Does nothing for a null callback; otherwise posts to the delivery the cache-failure or
     * failure callback, followed by onFinish with null data.
     */
    public <T> void sendFailResultCallback(final boolean isFromCache, final boolean isTQFailure, final IResponseInfo response, final BaseCallback<T> callback) {
        if (callback == null) return;
        final OkHttpUtils okHttpUtils = OkHttpUtils.getInstance();
        okHttpUtils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                // In debug mode exceptions from the callback propagate; otherwise they are printed
                // and swallowed.
                if (okHttpUtils.isDebug()) {
                    handleFailResultInternal();
                } else {
                    try {
                        handleFailResultInternal();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            private void handleFailResultInternal() {
                if (isFromCache) {
                    callback.onCacheGetFailure(response);
                } else {
                    callback.onFailure(isTQFailure, response);
                }
                callback.onFinish(isFromCache, null, response);
            }
        });
    }

    /**
     * Posts onSuccess and then onFinish with the same data through the delivery; exceptions are
     * handled as in sendFailResultCallback.
     */
    public <T> void sendSuccessResultCallback(final boolean isFromCache, final T t, final IResponseInfo requestInfo, final BaseCallback<T> callback) {
        if (callback == null) return;
        final OkHttpUtils okHttpUtils = OkHttpUtils.getInstance();
        okHttpUtils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (okHttpUtils.isDebug()) {
                    handleSuccessResultInternal();
                } else {
                    try {
                        handleSuccessResultInternal();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            private void handleSuccessResultInternal() {
                callback.onSuccess(isFromCache, t, requestInfo);
                callback.onFinish(isFromCache, t, requestInfo);
            }
        });
    }


    protected String convertDomainToIpIfNeed(String url) {
        DomainConverter converter = OkHttpUtils.getInstance().getDomainConverter();
        if (!mIsIgnoreDomain2IP && converter != null) {
            String convertUrl = converter.convert(url);
            // A null result from the converter keeps the original URL.
            if (convertUrl != null) {
                url = convertUrl;
            }
        }
        return url;
    }


    /**
     * Each HeaderAddtive fills a fresh map and gets the original url, not finalUrl. The list from
     * OkHttpUtils is iterated, so it is expected to be non-null.
     */
    public Map<String, String> generateTQRequestHeader() {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        List<HeaderAddtive> headerAddtives = mOkHttpUtils.getHeaderAddtives();
        for (HeaderAddtive addtive : headerAddtives) {
            addtive.addHeaderParams(url, arrayMap);
        }
        return arrayMap;
    }

    /**
     * Null until the first request is built; it holds the URL after params, additives and domain
     * conversion.
     */
    public String getFinalUrl() {
        return finalUrl;
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public InputStream[] getCertificates() {
        return certificates;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public long getRequestStartTime() {
        return requestStartTime;
    }
}
