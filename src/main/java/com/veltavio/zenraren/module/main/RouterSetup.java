package com.veltavio.zenraren.module.main;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Brings ARouter up at start with every part's route table.
 * <p>
 * ARouter.init finds its table classes (com.alibaba.android.arouter.routes.ARouter$$Root/Providers/Interceptors$$*)
 * by scanning the APK's dex, and keeps their names in its cache for later starts of the same version. A host
 * without dex (Robolectric) finds none there, so the cache is given those names before init, and init loads
 * them from it: ARouter's own services (/arouter/service/interceptor, /arouter/service/autowired) and the
 * app's interceptors. The app's routes come from each part's hand-written RouteTable.
 */
public final class RouterSetup {

    static final String[] ROUTER_CLASSES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
    };

    private RouterSetup() {
    }

    public static void init(Application application) {
        seedRouterCache(application);
        ARouter.init(application);
        registerRouteTables(ARouter.getInstance());
    }

    /**
     * Each part's table; a part joins here when its RouteTable is in the build.
     */
    public static void registerRouteTables(ARouter router) {
        RouteTable.register(router);
        com.veltavio.common.RouteTable.register(router);
        com.veltavio.zenraren.common.RouteTable.register(router);
        com.veltavio.zenraren.module.im.RouteTable.register(router);
        com.veltavio.zenraren.user.RouteTable.register(router);
        com.veltavio.zenraren.comment.RouteTable.register(router);
        com.veltavio.zenraren.cp.RouteTable.register(router);
        com.veltavio.peipeipro.live.RouteTable.register(router);
        com.veltavio.zenraren.call.RouteTable.register(router);
        com.veltavio.zenraren.live.RouteTable.register(router);
    }

    private static void seedRouterCache(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(ROUTER_CLASSES)))
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .apply();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
