package com.veltavio.zenraren.base;

/**
 * Base of the old stack's application. It joins the new stack's chain
 * (com.veltavio.common.CommonApplication -> com.zenraren.base.BaseApplication -> com.veltavio.base.BaseApplication),
 * so one process runs both stacks' setup once and both getInstance()s answer.
 */
public class BaseApplication extends com.veltavio.common.CommonApplication {
    protected static BaseApplication instance;

    @Override
    public void onCreate() {
        // Set before the chain runs, so old-stack code reached from the chain's setup finds the instance.
        instance = this;
        super.onCreate();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static BaseApplication getInstance() {
        return instance;
    }
}
