/*
 * Registers the live module's seven screens with ARouter at runtime: register adds one route group
 * whose loadInto fills the route map, and put builds each entry keyed by its path.
 */
package com.veltavio.peipeipro.live;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.route.LiveRoutes;
import com.veltavio.peipeipro.live.activity.ScreenStreamingActivity;
import com.veltavio.peipeipro.live.activity.WatchGameLiveActivity;
import com.veltavio.peipeipro.live.activity.WatchStarLiveActivity;
import com.veltavio.peipeipro.live.fragment.LiveFollowListFragment;
import com.veltavio.peipeipro.live.fragment.LiveGameHomeFragment;
import com.veltavio.peipeipro.live.fragment.LiveNavHomeFragment;
import com.veltavio.peipeipro.live.fragment.LiveStarHomeFragment;

import java.util.Map;

/**
 * The routes of the game and star live screens, as ARouter's processor would have listed them.
 */
public class RouteTable {

    public static void register(ARouter router) {
        router.addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                put(atlas, RouteType.FRAGMENT, LiveNavHomeFragment.class, LiveRoutes.navHomeFragment);
                put(atlas, RouteType.FRAGMENT, LiveGameHomeFragment.class, LiveRoutes.gameHomeFragment);
                put(atlas, RouteType.FRAGMENT, LiveStarHomeFragment.class, LiveRoutes.starHomeFragment);
                put(atlas, RouteType.FRAGMENT, LiveFollowListFragment.class, LiveRoutes.followListFragment);
                put(atlas, RouteType.ACTIVITY, ScreenStreamingActivity.class, LiveRoutes.screenStreaming);
                put(atlas, RouteType.ACTIVITY, WatchGameLiveActivity.class, LiveRoutes.watchGameLiveActivity);
                put(atlas, RouteType.ACTIVITY, WatchStarLiveActivity.class, LiveRoutes.watchStarLiveActivity);
            }
        });
    }

    private static void put(Map<String, RouteMeta> atlas, RouteType type, Class<?> target, String path) {
        // RouteMeta.build takes type, destination, path, group, parameter types, priority and
        // extra: here group "live", no parameter types, priority -1 and extra Integer.MIN_VALUE. A
        // second put with the same path replaces the first.
        atlas.put(path, RouteMeta.build(type, target, path, "live", null, -1, Integer.MIN_VALUE));
    }
}
