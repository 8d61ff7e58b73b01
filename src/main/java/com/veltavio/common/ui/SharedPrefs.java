/*
 * Caches one wrapper per preference file name, each around a private SharedPreferences opened from
 * the application context, and adds typed get and put calls. Named shortcuts pick the file: one
 * per module name, one per account id, and a default. A blank name maps to a fixed fallback file.
 * Each write has a short form that saves with apply and a form whose sync flag switches to commit,
 * which blocks until the write finishes. Getters fall back to an empty string, -1, false or an
 * empty set when a key is missing.
 */
package com.veltavio.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.util.SimpleArrayMap;

import com.blankj.utilcode.util.Utils;
import com.veltavio.common.account.UserAccountInfo;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Suppresses lint's ApplySharedPref check, which would otherwise flag each commit call below.
 */
@SuppressLint("ApplySharedPref")
public final class SharedPrefs {

    /**
     * Keyed by file name after the blank-name fallback has been applied. Nothing here removes
     * entries, so each wrapper stays cached for the life of the process.
     */
    private static SimpleArrayMap<String, SharedPrefs> instances = new SimpleArrayMap<>();

    public static SharedPrefs getCommon(){
        return SharedPrefs.getInstance(ModuleNames.MODULE_COMMON);
    }

    public static SharedPrefs getLive(){
        return SharedPrefs.getInstance(ModuleNames.MODULE_LIVE);
    }

    public static SharedPrefs getCall(){
        return SharedPrefs.getInstance(ModuleNames.MODULE_CALL);
    }

    public static SharedPrefs getUser(){
        return SharedPrefs.getInstance(ModuleNames.MODULE_USER);
    }

    public static SharedPrefs getImchat(){
        return SharedPrefs.getInstance(ModuleNames.MODULE_IMCHAT);
    }

    public static SharedPrefs getAccount(){
        // Uses the current account id as the file name, so each account gets its own file. A blank
        // id falls back to the same file that getDefault uses.
        return SharedPrefs.getInstance(UserAccountInfo.getInstance().getAccountId());
    }

    public static SharedPrefs getDefault(){
        return getInstance("");
    }

    public static SharedPrefs getInstance(String name){
        // Example: getInstance(" ") and getInstance(null) both resolve to the fallback name and
        // return the same cached wrapper.
        if (isBlank(name)) {
            name = "zenraRenUtils";
        }
        SharedPrefs instance = instances.get(name);
        if(instance == null){
            instance = new SharedPrefs(name);
            instances.put(name, instance);
        }
        return instance;
    }

    private SharedPreferences preferences;

    private SharedPrefs(String name) {
        // Utils.getApp() supplies the context, so callers never pass one in.
        this.preferences = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(@NonNull String key, String value){
        putString(key, value, false);
    }

    public void putString(@NonNull String key, String value, boolean sync){
        // A null value is ignored rather than stored, so it cannot clear a key. remove does that.
        if (value != null) {
            if(sync) {
                preferences.edit().putString(key, value).commit();
            }else {
                preferences.edit().putString(key, value).apply();
            }
        }
    }

    public String getString(@NonNull String key){
        return getString(key, "");
    }

    public String getString(@NonNull String key, String defValue){
        // A null default is swapped for "", so a missing key yields "" rather than null.
        if (defValue == null) {
            defValue = "";
        }
        return preferences.getString(key, defValue);
    }

    public void putInt(@NonNull String key, int value){
        putInt(key, value, false);
    }

    public void putInt(@NonNull String key, int value, boolean sync){
        if(sync) {
            preferences.edit().putInt(key, value).commit();
        }else {
            preferences.edit().putInt(key, value).apply();
        }
    }

    public int getInt(@NonNull String key){
        // -1 is the missing-key default, so a stored -1 cannot be told apart from an absent key.
        // Use contains when that difference matters.
        return getInt(key, -1);
    }

    public int getInt(@NonNull String key, int defValue){
        return preferences.getInt(key, defValue);
    }

    public void putLong(@NonNull String key, long value){
        putLong(key, value, false);
    }

    public void putLong(@NonNull String key, long value, boolean sync){
        if(sync) {
            preferences.edit().putLong(key, value).commit();
        }else {
            preferences.edit().putLong(key, value).apply();
        }
    }

    public long getLong(@NonNull String key){
        return getLong(key, -1);
    }

    public long getLong(@NonNull String key, long defValue){
        return preferences.getLong(key, defValue);
    }

    public void putFloat(@NonNull String key, float value){
        putFloat(key, value, false);
    }

    public void putFloat(@NonNull String key, float value, boolean sync){
        if(sync) {
            preferences.edit().putFloat(key, value).commit();
        }else {
            preferences.edit().putFloat(key, value).apply();
        }
    }

    public float getFloat(@NonNull String key){
        return getFloat(key, -1);
    }

    public float getFloat(@NonNull String key, float defValue){
        return preferences.getFloat(key, defValue);
    }

    public void putBoolean(@NonNull String key, boolean value){
        putBoolean(key, value, false);
    }

    public void putBoolean(@NonNull String key, boolean value, boolean sync){
        if(sync) {
            preferences.edit().putBoolean(key, value).commit();
        }else {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public boolean getBoolean(@NonNull String key){
        return getBoolean(key, false);
    }

    public boolean getBoolean(@NonNull String key, boolean defValue){
        return preferences.getBoolean(key, defValue);
    }

    public void putStringSet(@NonNull final String key, Set<String> values) {
        putStringSet(key, values, false);
    }

    public void putStringSet(@NonNull final String key, Set<String> values, boolean sync) {
        // A null set is skipped, just as a null string is in putString.
        if (values != null) {
            if(sync) {
                preferences.edit().putStringSet(key, values).commit();
            }else{
                preferences.edit().putStringSet(key, values).apply();
            }
        }
    }

    public Set<String> getStringSet(@NonNull final String key) {
        // A missing key yields Collections.emptySet(), which is immutable, so callers must copy it
        // before adding items.
        return getStringSet(key, Collections.<String>emptySet());
    }

    public Set<String> getStringSet(@NonNull final String key, @NonNull final Set<String> defaultValues) {
        return preferences.getStringSet(key, defaultValues);
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public boolean contains(@NonNull final String key) {
        return preferences.contains(key);
    }

    public void remove(@NonNull String key){
        remove(key, false);
    }

    public void remove(@NonNull String key, boolean sync){
        if(sync) {
            preferences.edit().remove(key).commit();
        }else {
            preferences.edit().remove(key).apply();
        }
    }

    public void clear(){
        clear(false);
    }

    public void clear(boolean sync){
        // Removes every key in this file only. Other module and account files are untouched, and
        // the cached wrapper remains usable.
        if(sync) {
            preferences.edit().clear().commit();
        }else {
            preferences.edit().clear().apply();
        }
    }

    private static boolean isBlank(final String str) {
        // Null, empty or all-whitespace counts as blank. For example, "  " and "\t" give true,
        // while " a " gives false.
        if(str != null) {
            int length = str.length();
            for (int i = 0; i < length; i++) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    return false;
                }
            }
            return true;
        }else {
            return true;
        }
    }

}
