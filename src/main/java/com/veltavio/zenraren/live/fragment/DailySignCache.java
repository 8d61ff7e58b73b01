package com.veltavio.zenraren.live.fragment;

/**
 * Whether the daily sign-in list may be asked for: "oepn" while it may, "close" while a request
 * runs or after today's sign-in was shown; and the day of the year of the last sign-in shown.
 */
public class DailySignCache {

    public static String status = "oepn";

    private static final DailySignCache INSTANCE = new DailySignCache();

    /** The day of the year the sign-in was last shown, -1 before any. */
    public int signDay = -1;

    public static DailySignCache getInstance() {
        return INSTANCE;
    }
}
