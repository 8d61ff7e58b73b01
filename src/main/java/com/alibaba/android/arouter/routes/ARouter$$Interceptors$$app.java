package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;

import java.util.Map;

/**
 * The app's route interceptors by priority (the lower runs first), under the name ARouter.init loads
 * interceptor tables by. An interceptor joins here when its part is in the build.
 */
public class ARouter$$Interceptors$$app implements IInterceptorGroup {
    @Override
    public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
        interceptors.put(1, com.veltavio.zenraren.call.dao.RouterCallInterceptor.class);
        interceptors.put(2, com.veltavio.zenraren.live.RouterLiveInterceptor.class);
    }
}
