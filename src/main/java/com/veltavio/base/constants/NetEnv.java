/*
 * Network environments the app can target: test, online or IP.
 */
package com.veltavio.base.constants;

/**
 * 网络环境
 */

public enum NetEnv {
    TEST,
    ONLINE,
    IP
}
