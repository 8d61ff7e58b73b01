/*
 * Registers the main module's routes with ARouter through an anonymous IRouteGroup. When ARouter
 * calls loadInto, each path maps to a RouteMeta that names its kind (activity, fragment or
 * provider), its class and the group "app". RouterSetup.registerRouteTables calls register after
 * ARouter.init.
 */
package com.veltavio.zenraren.module.main;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.zenraren.module.main.fragment.AttentionFragment;
import com.veltavio.zenraren.module.main.fragment.AttentionListFragment;
import com.veltavio.zenraren.module.main.fragment.IndexFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The routes of the main module (start and main navigation), as their @Route annotations name them.
 */
public class RouteTable {

    public static void register(ARouter router) {
        router.addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                // Declares the navigation screen's extra tabSelect as a string, keyed by TypeKind
                // ordinal as RouteMeta takes it. The other routes pass null, meaning no declared
                // params.
                Map<String, Integer> navigationParams = new HashMap<>();
                navigationParams.put("tabSelect", TypeKind.STRING.ordinal());
                // The last two arguments are priority -1 and extra Integer.MIN_VALUE, the same for
                // every route in this table.
                atlas.put("/app/splash", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/app/splash", "app", null, -1, Integer.MIN_VALUE));
                atlas.put("/app/navigation", RouteMeta.build(RouteType.ACTIVITY, NavigationActivity.class, "/app/navigation", "app", navigationParams, -1, Integer.MIN_VALUE));
                atlas.put("/app/indexFragment", RouteMeta.build(RouteType.FRAGMENT, IndexFragment.class, "/app/indexFragment", "app", null, -1, Integer.MIN_VALUE));
                atlas.put("/app/attentionFragment", RouteMeta.build(RouteType.FRAGMENT, AttentionFragment.class, "/app/attentionFragment", "app", null, -1, Integer.MIN_VALUE));
                // Registered as a PROVIDER, so navigating to /app/json yields the
                // JsonSerializationService instance rather than opening a screen.
                atlas.put("/app/json", RouteMeta.build(RouteType.PROVIDER, JsonSerializationService.class, "/app/json", "app", null, -1, Integer.MIN_VALUE));
                atlas.put("/app/attentionListFragment", RouteMeta.build(RouteType.FRAGMENT, AttentionListFragment.class, "/app/attentionListFragment", "app", null, -1, Integer.MIN_VALUE));
            }
        });
    }
}
