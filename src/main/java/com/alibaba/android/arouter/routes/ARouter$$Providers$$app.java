package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.veltavio.zenraren.module.main.JsonSerializationService;

import java.util.Map;

/**
 * The app's services by the interface they answer, under the name ARouter.init loads provider tables by;
 * their routes are in module.main's RouteTable.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put(SerializationService.class.getName(), RouteMeta.build(RouteType.PROVIDER,
                JsonSerializationService.class, "/app/json", "app", null, -1, Integer.MIN_VALUE));
    }
}
