package cn.evterix.lib.okhttp.request;

import cn.evterix.lib.okhttp.enums.HttpMethod;

import java.util.Map;

import okhttp3.aa;
import okhttp3.ab;
import okhttp3.s;

public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }


    @Override
    protected aa generateRequest(ab requestBody) {
        aa.a builder = new aa.a();
        appendHeaders(builder);
        return builder.a(requestBody).a(finalUrl).a(tag).d();
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    /**
     * Null values are dropped, but empty strings are still sent as form fields.
     */
    @Override
    protected ab buildRequestBody() {
        s.a builder = new s.a();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue();
            //值为空的参数不会添加
            if (value != null) {
                builder.a(entry.getKey(), value);
            }
        }
        return builder.a();
    }

    @Override
    protected String createFinalUrl() {
        // Params travel in the form body, so only URL additives touch the URL.
        return wrapTQUrl(url);
    }
}
