/*
 * Holds a shared request code, 0x0001, which equals 1, for starting screens for a result.
 */
package com.veltavio.common.route;

public class RequestCodes {

    public static final int REQUEST_CODE = 0x0001;
}
