/*
 * Groups integer constants shared across the common module: three state codes, a size limit of 20,
 * and three flag values with a default.
 */
package com.veltavio.common.constant;

public class CommonConstants {

    public interface State {
        int STATE_IDLE = 1;
        int STATE_RUNNING = 2;
        int STATE_DONE = 3;
    }

    public @interface Marker {
    }

    public static final int MAX_SIZE = 20;

    public static final int FLAG_NONE = 0;

    public static final int FLAG_TWO = 2;

    public static final int FLAG_ONE = 1;

    /**
     * DEFAULT_FLAG aliases FLAG_NONE, so both equal 0.
     */
    public static final int DEFAULT_FLAG = FLAG_NONE;
}
