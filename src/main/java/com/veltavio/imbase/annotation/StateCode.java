/*
 * Connection states as int constants: idle 0, connecting 1, connected 2.
 */
package com.veltavio.imbase.annotation;

public @interface StateCode {

    int STATE_IDLE = 0;
    int STATE_CONNECTING = 1;
    int STATE_CONNECTED = 2;
}
