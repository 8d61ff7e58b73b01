package com.veltavio.zenraren.common.http;

import android.text.TextUtils;

import com.veltavio.base.http.TQResponseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The response of a request, as the old stack reads a failed one: the app's response envelope
 * (status, message, data) plus the network error for the error views. Set as the HTTP layer's
 * response class at start, so every callback's response can be read this way.
 */
public class ApiErrorInfo extends TQResponseInfo {

    /** The network error, or null when the request reached the server. */
    @Override
    public NetErrorInfo getNetErrorInfo() {
        com.veltavio.base.http.NetErrorInfo base = super.getNetErrorInfo();
        if (base == null) return null;
        NetErrorInfo info = new NetErrorInfo();
        info.setStatusCode(base.getStatusCode());
        info.setErrorData(base.getErrorData());
        return info;
    }

    public NetErrorInfo getNetError() {
        return getNetErrorInfo();
    }

    public NetErrorInfo getErrorInfo() {
        return getNetErrorInfo();
    }

    public NetErrorInfo getErrorCode() {
        return getNetErrorInfo();
    }

    public NetErrorInfo getErrorMsg() {
        return getNetErrorInfo();
    }

    public NetErrorInfo getErrorStatus() {
        return getNetErrorInfo();
    }

    public NetErrorInfo getErrorType() {
        return getNetErrorInfo();
    }

    public NetErrorInfo getError() {
        return getNetErrorInfo();
    }

    /** The envelope's "extra" field as text, or "" when there is none. */
    public String getExtra() {
        try {
            JSONObject extra = getExtraObject();
            return extra == null ? "" : extra.toString();
        } catch (Exception e) {
            String raw = rawField("extra");
            return raw == null ? "" : raw;
        }
    }

    /** The "data" list of texts that some failures still carry (guidance lines). */
    public List<String> getDetailList() {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = getDataArray();
            for (int i = 0; array != null && i < array.length(); i++) list.add(array.optString(i));
        } catch (Exception e) {
            // no list in the data
        }
        return list;
    }

    /**
     * The failure's "data", parsed by gson as the caller's type (e.g. a TypeToken's);
     * null when there is none.
     */
    public <T> T getData(java.lang.reflect.Type type) {
        try {
            String json = getDataJson();
            if (TextUtils.isEmpty(json)) return null;
            return com.veltavio.base.http.GsonUtils.getGson().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    private String rawField(String name) {
        try {
            return new JSONObject(getResponseContent()).optString(name, null);
        } catch (Exception e) {
            return null;
        }
    }
}
