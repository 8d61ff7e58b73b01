/*
 * Registers the IM screens with ARouter by hand in two route groups: imbase for the IM home
 * fragment, the private chat, the system messages and the moment notices, and imchat for the
 * message home fragment. Each loadInto fills the atlas with RouteMeta entries keyed by path, and
 * the private chat's entry also gets its three string extras so a jump link's query can carry
 * them.
 */
package com.veltavio.zenraren.module.im;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.route.ImRoutes;
import com.veltavio.zenraren.imchat.activity.MessageHomeFragment;
import com.veltavio.zenraren.module.im.activity.ImMsgDetailActivity;
import com.veltavio.zenraren.module.im.activity.MomentNoticeActivity;
import com.veltavio.zenraren.module.im.activity.SystemMsgActivity;
import com.veltavio.zenraren.module.im.fragment.IMHomeFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The routes of the IM screens (group "imbase", and the old stack's "imchat"), as ARouter's processor would have listed them.
 */
public class RouteTable {

    /**
     * Only adds the groups; ARouter calls loadInto when it loads a group, so this must run before
     * navigating to any of these paths.
     */
    public static void register(ARouter router) {
        router.addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                put(atlas, RouteType.FRAGMENT, IMHomeFragment.class, ImRoutes.imHomeFragment);
                put(atlas, RouteType.ACTIVITY, ImMsgDetailActivity.class, ImRoutes.imMsgDetail);
                // its extras, so a jump link's query (a private message's notification) brings them
                Map<String, Integer> chatExtras = new HashMap<>();
                // Each extra is typed as a string through its TypeKind ordinal.
                for (String extra : new String[]{"accountId", "nickname", "avatar"}) {
                    chatExtras.put(extra, TypeKind.STRING.ordinal());
                }
                // Depends on the put just above; without it get returns null and this call throws.
                atlas.get(ImRoutes.imMsgDetail).setParamsType(chatExtras);
                put(atlas, RouteType.ACTIVITY, SystemMsgActivity.class, ImRoutes.systemMsg);
                put(atlas, RouteType.ACTIVITY, MomentNoticeActivity.class, ImRoutes.momentNotice);
            }
        });
        // the old stack's message home, which MessageHomeActivity hosts (one group a call)
        router.addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                // Built like put, but with the imchat group name and path.
                atlas.put("/imchat/messageHomeFragment", RouteMeta.build(RouteType.FRAGMENT, MessageHomeFragment.class,
                        "/imchat/messageHomeFragment", "imchat", null, -1, Integer.MIN_VALUE));
            }
        });
    }

    private static void put(Map<String, RouteMeta> atlas, RouteType type, Class<?> target, String path) {
        // Every imbase route gets the same null params map, -1 priority and Integer.MIN_VALUE
        // extra; only the private chat's params are set afterwards.
        atlas.put(path, RouteMeta.build(type, target, path, "imbase", null, -1, Integer.MIN_VALUE));
    }
}
