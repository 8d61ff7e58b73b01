package com.veltavio.zenraren.common.helper;

import com.veltavio.zenraren.common.utils.DateUtils;
import com.veltavio.zenraren.common.utils.PreferenceUtils;

/**
 * Counts the greetings the user sent to strangers today.
 */
public class SayHiManager {

    private static final String KEY_DAY = "say_hi_day";
    private static final String KEY_COUNT = "say_hi_count";
    private static final SayHiManager INSTANCE = new SayHiManager();

    public static SayHiManager getInstance() {
        return INSTANCE;
    }

    /** One more greeting at {@code timeMillis}; the count starts again each day. */
    public synchronized void recordSayHi(long timeMillis) {
        PreferenceUtils prefs = PreferenceUtils.getInstance();
        String day = DateUtils.formatDate(timeMillis);
        long count = day.equals(prefs.getString(KEY_DAY)) ? prefs.getLong(KEY_COUNT) : 0;
        prefs.putString(KEY_DAY, day);
        prefs.putLong(KEY_COUNT, count + 1);
    }

}
