/*
 * Registers one ARouter route group, cp, mapping three CpRoutes paths to their screen classes: two
 * fragments and one activity. The group's loadInto fills ARouter's atlas with these entries, so
 * register has to run before any of these paths is navigated to.
 */
package com.veltavio.zenraren.cp;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.route.CpRoutes;
import com.veltavio.zenraren.cp.activity.CPGameEditActivity;
import com.veltavio.zenraren.cp.fragment.CPGameListFragment;
import com.veltavio.zenraren.cp.fragment.CPNavHomeFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The routes of the CP screens, as ARouter's processor would have listed them.
 */
public class RouteTable {

    public static void register(ARouter router) {
        router.addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                Map<String, Integer> accountParam = new HashMap<>();
                // Only the game-list route declares a parameter: account_uuid as a String,
                // recorded by its TypeKind ordinal.
                accountParam.put("account_uuid", TypeKind.STRING.ordinal());
                // Each entry passes priority -1 and extra Integer.MIN_VALUE, the defaults a route
                // annotation has when it sets neither.
                atlas.put(CpRoutes.navHomeFragment, RouteMeta.build(RouteType.FRAGMENT, CPNavHomeFragment.class,
                        CpRoutes.navHomeFragment, "cp", null, -1, Integer.MIN_VALUE));
                atlas.put(CpRoutes.gameListFragment, RouteMeta.build(RouteType.FRAGMENT, CPGameListFragment.class,
                        CpRoutes.gameListFragment, "cp", accountParam, -1, Integer.MIN_VALUE));
                atlas.put(CpRoutes.gameEditActivity, RouteMeta.build(RouteType.ACTIVITY, CPGameEditActivity.class,
                        CpRoutes.gameEditActivity, "cp", null, -1, Integer.MIN_VALUE));
            }
        });
    }
}
