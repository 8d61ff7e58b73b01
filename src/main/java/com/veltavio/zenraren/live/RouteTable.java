/*
 * Adds one route group to the router that maps two paths to their activities, along with the
 * extras each accepts and their types; the group's table is filled when the router loads it.
 */
package com.veltavio.zenraren.live;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.zenraren.live.activity.StartLiveActivity;
import com.veltavio.zenraren.live.activity.WatchLiveActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The routes of the live rooms, as ARouter's processor would have listed them: watching a room
 * and going live. RouterLiveInterceptor guards both.
 */
public class RouteTable {

    public static final String WATCH_LIVE = "/live/watchLive";
    public static final String START_LIVE = "/live/startLive";

    /**
     * The paths resolve only after this has run with the router that will navigate to them.
     */
    public static void register(ARouter router) {
        router.addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                // Each key is an extra name, and its value is the TypeKind ordinal the router uses
                // to read that extra; the watch page takes two strings.
                Map<String, Integer> watchParams = new HashMap<>();
                watchParams.put("HOST_UUID", TypeKind.STRING.ordinal());
                watchParams.put("HOST_NAME", TypeKind.STRING.ordinal());
                atlas.put(WATCH_LIVE, RouteMeta.build(RouteType.ACTIVITY, WatchLiveActivity.class,
                        WATCH_LIVE, "live", watchParams, -1, Integer.MIN_VALUE));
                Map<String, Integer> startParams = new HashMap<>();
                // Going live takes a single boolean extra.
                startParams.put("isStartLiveMode", TypeKind.BOOLEAN.ordinal());
                atlas.put(START_LIVE, RouteMeta.build(RouteType.ACTIVITY, StartLiveActivity.class,
                        START_LIVE, "live", startParams, -1, Integer.MIN_VALUE));
            }
        });
    }
}
