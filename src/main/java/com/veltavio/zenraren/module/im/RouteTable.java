package com.veltavio.zenraren.module.im;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.route.ImRoutes;
import com.veltavio.zenraren.module.im.activity.ImMsgDetailActivity;
import com.veltavio.zenraren.module.im.activity.MomentNoticeActivity;
import com.veltavio.zenraren.module.im.activity.SystemMsgActivity;
import com.veltavio.zenraren.module.im.fragment.IMHomeFragment;

import java.util.Map;

/**
 * The routes of the IM screens (group "imbase"), as ARouter's processor would have listed them.
 */
public class RouteTable {

    public static void register(ARouter router) {
        router.addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                put(atlas, RouteType.FRAGMENT, IMHomeFragment.class, ImRoutes.imHomeFragment);
                put(atlas, RouteType.ACTIVITY, ImMsgDetailActivity.class, ImRoutes.imMsgDetail);
                put(atlas, RouteType.ACTIVITY, SystemMsgActivity.class, ImRoutes.systemMsg);
                put(atlas, RouteType.ACTIVITY, MomentNoticeActivity.class, ImRoutes.momentNotice);
            }
        });
    }

    private static void put(Map<String, RouteMeta> atlas, RouteType type, Class<?> target, String path) {
        atlas.put(path, RouteMeta.build(type, target, path, "imbase", null, -1, Integer.MIN_VALUE));
    }
}
