package com.veltavio.zenraren;

import com.veltavio.zenraren.module.main.FreshRouter;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;

import java.lang.reflect.Method;

/**
 * Robolectric with one addition: after each test the router forgets the application it started with, since the
 * JVM host makes a new application for the next test in the same process (see FreshRouter).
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
