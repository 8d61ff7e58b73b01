/*
 * Sends params as the query string of a bodiless GET and adds the cache controls (time, mode and
 * key) that BaseRequest.execute reads.
 */
package cn.evterix.lib.okhttp.request;

import cn.evterix.lib.okhttp.enums.HttpMethod;
import cn.evterix.lib.okhttp.enums.RequestMode;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    /**
     * 自定义缓存时间
     *
     * @param cacheTime 小于等于 -1 时按 -1 处理
     */
    public GetRequest cacheTime(long cacheTime) {
        this.cacheTime = cacheTime <= -1 ? -1 : cacheTime;
        return this;
    }

    public GetRequest requestMode(RequestMode requestMode) {
        this.requestMode = requestMode;
        return this;
    }

    /**
     * 自定义缓存key
     */
    public GetRequest cacheKey(String key) {
        // Hashed like the default key; set it before execute, which derives a key only when none
        // exists.
        this.cacheKey = generateCacheKey(key);
        return this;
    }

    @Override
    protected Request generateRequest(RequestBody requestBody) {
        Request.Builder builder = new Request.Builder();
        appendHeaders(builder);
        return builder.get().url(finalUrl).tag(tag).build();
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }

    @Override
    protected String createFinalUrl() {
        // Request params come first, then the additive params are appended and domain conversion
        // runs.
        return wrapTQUrl(createUrlFromParams(url, params));
    }


}
