package com.veltavio.zenraren;

import com.facebook.soloader.SoLoader;
import com.veltavio.zenraren.module.main.FreshRouter;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric with four additions for the app: the image library's test mode before each test's application, a new
 * default event bus for each test, and after each test the app's requests under way are ended and the router forgets
 * the application it started with, since the JVM host makes a new application for the next test in the same process
 * (see FreshRouter).
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    public static class Lifecycle extends DefaultTestLifecycle {
        /** Made before each test's application: the image library's native code has no JVM build, its own test mode stands in. */
        public Lifecycle() {
            SoLoader.setInTestMode();
        }

        /**
         * Each test gets a new default event bus (the old stack's EventBus 2), as a new process does: the bus hands
         * events for the main thread over through one looper message at a time, and a test's unrun looper messages
         * are dropped as it ends, so a bus whose message went with them held every main-thread event after it.
         */
        @Override
        public void beforeTest(Method method) {
            super.beforeTest(method);
            try {
                Field bus = Class.forName("de.greenrobot.event.EventBus").getDeclaredField("defaultInstance");
                bus.setAccessible(true);
                bus.set(null, null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void afterTest(Method method) {
            super.afterTest(method);
            try {
                endRequests();
                FreshRouter.forget();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Ends the app's requests still under way, so that their answers go with this test's looper messages: an answer
         * that came later ran in the next test's start, before its application had started the router again.
         */
        private static void endRequests() throws InterruptedException {
            okhttp3.Dispatcher requests;
            try {
                requests = cn.evterix.lib.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
            } catch (NullPointerException notStarted) {
                return;
            }
            requests.cancelAll();
            for (long end = System.currentTimeMillis() + 10000; requests.runningCallsCount() > 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
        }
    }
}
