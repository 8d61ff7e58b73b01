package com.veltavio.zenraren;

import com.facebook.soloader.SoLoader;
import com.veltavio.zenraren.module.main.FreshRouter;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;

import java.lang.reflect.Method;

/**
 * Robolectric with two additions for the app: the image library's test mode before each test's application, and
 * after each test the router forgets the application it started with, since the JVM host makes a new application
 * for the next test in the same process (see FreshRouter).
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

        @Override
        public void afterTest(Method method) {
            super.afterTest(method);
            try {
                FreshRouter.forget();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
