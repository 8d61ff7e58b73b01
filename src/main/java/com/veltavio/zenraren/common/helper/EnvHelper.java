package com.veltavio.zenraren.common.helper;

import com.veltavio.zenraren.common.api.EnvConfig;

/**
 * Tells the developer screens which environment the app runs in.
 */
public class EnvHelper {

    private static final EnvHelper INSTANCE = new EnvHelper();

    public static EnvHelper getInstance() {
        return INSTANCE;
    }

    public String getEnvName() {
        return EnvConfig.getEnv();
    }
}
