/*
 * Base for per-account daily counters kept in preferences: subclasses define the fields through
 * onUpdate, reset, onSave, onRead and getTag, while this class decides when they run. Each record
 * is stored as JSON under getTag() plus "_" plus the current account uuid, with a "today" date
 * beside the subclass values. resetIfDiffToday clears the subclass fields once the yyyy-MM-dd date
 * differs from the stored one.
 */
package com.veltavio.zenraren.live.model;

import android.text.TextUtils;

import cn.evterix.lib.okhttp.utils.Loger;

import com.blankj.utilcode.util.StringUtils;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.utils.DateUtils;
import com.veltavio.zenraren.common.utils.PreferenceUtils;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LiveTaskCacheBean {
    private static final String TAG = "LiveTaskCacheBean";

    private String uuid;
    private String today;

    public void update() {
        Loger.i(TAG, "update: ");
        // onUpdate runs before the day check, so on the first update after the date changes the
        // new increment is cleared by reset in the same call.
        onUpdate();
        resetIfDiffToday();
    }

    protected abstract void onUpdate();

    public void resetIfDiffToday() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String todayDate = DateUtils.formatDate(
                DateUtils.getCurrentDate(), format);
        if (!TextUtils.equals(todayDate, today)) {
            Loger.i(TAG, "reset: ");
            reset();
            today = todayDate;
        }
    }

    protected abstract void reset();


    public void saveCache() {
        Loger.i(TAG, "saveCache: ");

        try {
            uuid = AccountHelper.getInstance().getUuid();
            // The day check runs before writing, so the stored today matches the fields saved with
            // it.
            resetIfDiffToday();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("today", today);
            onSave(jsonObject);
            PreferenceUtils.getInstance().putString(getTag() + "_" + uuid, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    protected abstract void onSave(JSONObject jsonObject) throws JSONException;

    protected abstract String getTag();


    public void readCache() {
        Loger.i(TAG, "readCache: ");

        uuid = AccountHelper.getInstance().getUuid();
        String cacheStr = PreferenceUtils.getInstance().getString(getTag() + "_" + uuid);
        if (!StringUtils.isEmpty(cacheStr)) {
            try {
                JSONObject jsonObject = new JSONObject(cacheStr);
                if (jsonObject != null) {
                    today = jsonObject.optString("today");
                    onRead(jsonObject);
                }
                // Checked after loading, so a record from an earlier day is cleared instead of
                // carried over.
                resetIfDiffToday();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            resetIfDiffToday();
        }
        Loger.i(TAG, "readCache: todaty:" + today + " uuid:" + uuid);

    }

    protected abstract void onRead(JSONObject jsonObject) throws JSONException;


}
