/*
 * Declares seven log levels, VERBOSE to ASSERT, used to colour log rows.
 */
package com.veltavio.zenraren.common.helper.logcat;

public enum Level {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    FATAL,
    ASSERT,
}
