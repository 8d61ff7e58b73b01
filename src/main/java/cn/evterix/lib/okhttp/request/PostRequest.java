/*
 * Sends params as a form-encoded POST body. The URL carries only additive params, and execute
 * always sends it to the network, never the cache.
 */
package cn.evterix.lib.okhttp.request;

import cn.evterix.lib.okhttp.enums.HttpMethod;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }


    @Override
    protected Request generateRequest(RequestBody requestBody) {
        Request.Builder builder = new Request.Builder();
        appendHeaders(builder);
        return builder.post(requestBody).url(finalUrl).tag(tag).build();
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected RequestBody buildRequestBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue();
            //值为空的参数不会添加
            if (value != null) {
                builder.add(entry.getKey(), value);
            }
        }
        return builder.build();
    }

    @Override
    protected String createFinalUrl() {
        // Params stay out of the URL; only the additive params and domain conversion apply.
        return wrapTQUrl(url);
    }
}
