/*
 * Registers one ARouter route group with a single activity route: the path /app/preview_picture,
 * in group app, leading to ImageShowActivity.
 */
package com.veltavio.common;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.activity.Image.ImageShowActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The routes the base part answers: the picture preview that AppRouter.openPreviewPicture opens.
 */
public class RouteTable {

    public static void register(ARouter router) {
        router.addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                // Declares the extras ARouter can inject, each keyed by its TypeKind ordinal: the
                // preview extra as a string and isAvatar as a boolean.
                Map<String, Integer> previewParams = new HashMap<>();
                previewParams.put(ImageShowActivity.EXTRA_PREVIEW, TypeKind.STRING.ordinal());
                previewParams.put("isAvatar", TypeKind.BOOLEAN.ordinal());
                // The map key and the route's own path are the same string. Priority -1 and extra
                // Integer.MIN_VALUE are passed as given to RouteMeta.build.
                atlas.put("/app/preview_picture", RouteMeta.build(RouteType.ACTIVITY, ImageShowActivity.class,
                        "/app/preview_picture", "app", previewParams, -1, Integer.MIN_VALUE));
            }
        });
    }
}
