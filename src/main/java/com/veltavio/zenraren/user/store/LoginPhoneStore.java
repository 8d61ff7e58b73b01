/*
 * Wraps one SharedPreferences file named user_login_phone through SPUtils, with one key per stored
 * value. Every string setter turns null into an empty string before storing it, and birth is
 * stored as a long. Only the last phone has a getter in this class.
 */
package com.veltavio.zenraren.user.store;

import com.blankj.utilcode.util.SPUtils;

/**
 * Local store of the login screen's last phone number and of the profile fields that the edit
 * screens keep on this device (age, sexual orientation, marital status, address, intention,
 * hometown, intro).
 */
public class LoginPhoneStore {

    private static final String NAME = "user_login_phone";
    private static final String KEY_LAST_PHONE = "last_phone";
    private static final String KEY_BIRTH = "birth";
    private static final String KEY_SEXUAL = "sexual";
    private static final String KEY_AFFECTIVE_STATUS = "affective_status";
    private static final String KEY_BASEADDR = "baseaddr";
    private static final String KEY_DATING_INTENTION = "dating_intention";
    private static final String KEY_HOMETOWN = "hometown";
    private static final String KEY_PERSONAL_PROFILE = "personal_profile";

    /**
     * Every access goes through SPUtils.getInstance with the same name, so all keys share one
     * file.
     */
    private static SPUtils sp() {
        return SPUtils.getInstance(NAME);
    }

    public static String getLastPhone() {
        return sp().getString(KEY_LAST_PHONE, "");
    }

    public static void saveLastPhone(String phone) {
        // Null is stored as "", the same value getLastPhone returns by default, so a cleared phone
        // and a phone never saved read alike.
        sp().put(KEY_LAST_PHONE, phone == null ? "" : phone);
    }

    /**
     * Stored as a long, unlike every other field, so it bypasses the null-to-empty helper.
     */
    public static void saveBirth(long birth) {
        sp().put(KEY_BIRTH, birth);
    }

    public static void saveSexual(String sexual) {
        put(KEY_SEXUAL, sexual);
    }

    public static void saveAffectiveStatus(String status) {
        put(KEY_AFFECTIVE_STATUS, status);
    }

    public static void saveBaseaddr(String baseaddr) {
        put(KEY_BASEADDR, baseaddr);
    }

    public static void saveDatingIntention(String intention) {
        put(KEY_DATING_INTENTION, intention);
    }

    public static void saveHometown(String hometown) {
        put(KEY_HOMETOWN, hometown);
    }

    public static void savePersonalProfile(String profile) {
        put(KEY_PERSONAL_PROFILE, profile);
    }

    private static void put(String key, String value) {
        sp().put(key, value == null ? "" : value);
    }
}
