/*
 * Holds the integer error codes 1001 through 1005 as plain constants.
 */
package com.veltavio.imbase.annotation;

public @interface ErrorCode {

    int CODE_1001 = 1001;
    int CODE_1002 = 1002;
    int CODE_1003 = 1003;
    int CODE_1004 = 1004;
    int CODE_1005 = 1005;
}
