/*
 * Registers one ARouter group that maps /web/app to WebViewActivity with three typed extras.
 * register must be called on the router before anything navigates to that path.
 */
package com.veltavio.zenraren.common;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.zenraren.common.activity.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The routes the old stack's common screens answer: the web page ({@code /web/app}, read by
 * WebViewActivity$$ARouter$$Autowired as ul, tl and isHideTitle).
 */
public class RouteTable {

    public static void register(ARouter router) {
        router.addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                Map<String, Integer> webParams = new HashMap<>();
                // Each extra's type is stored as a TypeKind ordinal, so ul and tl are read as
                // strings and isHideTitle as a boolean.
                webParams.put("ul", TypeKind.STRING.ordinal());
                webParams.put("tl", TypeKind.STRING.ordinal());
                webParams.put("isHideTitle", TypeKind.BOOLEAN.ordinal());
                // Following RouteMeta.build's argument order, the group is web, the priority is
                // -1, and the extra flags are Integer.MIN_VALUE.
                atlas.put("/web/app", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/web/app", "web", webParams, -1, Integer.MIN_VALUE));
            }
        });
    }
}
