package com.veltavio.zenraren.module.main;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * ARouter keeps its start (the application, its tables) in static fields, which outlive the application that
 * the JVM test host makes anew for each test. Forgetting them after a test lets the next application start
 * the router again, as a new process does.
 */
public final class FreshRouter {

    private FreshRouter() {
    }

    public static void forget() throws Exception {
        for (String launcher : new String[]{"com.alibaba.android.arouter.launcher.ARouter",
                "com.alibaba.android.arouter.launcher._ARouter"}) {
            Field hasInit = Class.forName(launcher).getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
        }
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
    }
}
