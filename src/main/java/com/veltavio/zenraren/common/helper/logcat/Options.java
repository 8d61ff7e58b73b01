/*
 * Declares seven option constants, SILENT to DUMP, with no attached behaviour.
 */
package com.veltavio.zenraren.common.helper.logcat;

public enum Options {
    SILENT,
    FILE,
    BYTES,
    COUNT,
    FORMAT,
    CLEAR,
    DUMP,

}
