package cn.evterix.lib.okhttp.interceptor;

import cn.evterix.lib.okhttp.request.BaseRequest;

/**
 * Looks at a request before it runs; returning true takes it over (it is not sent, and no callback fires).
 */
public interface IRequestInterceptor {
    boolean onIntercept(BaseRequest request);
}
