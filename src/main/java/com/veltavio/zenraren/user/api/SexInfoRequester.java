/*
 * Handles the user's own sex: updateSex changes it on the server, and request reads it from the
 * server. Both store the value in AccountHelper before passing results on to the caller's
 * callback. updateSex is an instance method and needs a non-null callback, while request is static
 * and accepts a null one.
 */
package com.veltavio.zenraren.user.api;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.common.helper.AccountHelper;
import com.zenraren.base.url.UrlBaseHelper;

import org.json.JSONObject;

/**
 * The user's own sex: changes it on the server, and reads it back into AccountHelper (the pages
 * of other users price calls and show buttons by it).
 */
public class SexInfoRequester {

    private static final String UPDATE_SEX = UrlBaseHelper.accountApiUrl + "/Account/updateSex";
    private static final String SEX_INFO = UrlBaseHelper.accountApiUrl + "/Account/sexInfo";

    /** Sets the sex ("1" man, "2" woman) and whether it is secret; "update_sex_error" when it was set before. */
    public void updateSex(final String sexType, String isSecret, final BaseCallback<Object> callback) {
        // The caller's callback is wrapped so that the local sex is saved before the caller hears
        // of success; it is called with no null check, so it must not be null.
        OkHttpUtils.post(UPDATE_SEX)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("sex_type", sexType)
                .params("sex_type_is_secret", isSecret)
                .execute(new BaseCallback<Object>() {
                    @Override
                    public void onStart(boolean isCache) {
                        super.onStart(isCache);
                        // super.onStart runs before the caller's onStart.
                        callback.onStart(isCache);
                    }

                    @Override
                    public Object parseResponse(boolean isCache, IResponseInfo responseInfo) throws Exception {
                        // Parsing is left entirely to the caller's callback, so the data that
                        // onSuccess receives is whatever that callback builds.
                        return callback.parseResponse(isCache, responseInfo);
                    }

                    @Override
                    public void onSuccess(boolean isCache, Object data, IResponseInfo responseInfo) {
                        // The requested value is stored locally only on success and before the
                        // caller is told, so the caller already sees the new sex in AccountHelper.
                        // On failure the stored sex stays as it was.
                        AccountHelper.getInstance().saveSexType(sexType);
                        callback.onSuccess(isCache, data, responseInfo);
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                        // Failure is only passed on; nothing local is changed.
                        callback.onFailure(isCache, responseInfo);
                    }
                });
    }

    /**
     * Reads the user's sex from the server into AccountHelper, then hands the answer on to the
     * callback when one is given.
     */
    public static void request(final BaseCallback<Object> callback) {
        // The wrapper parses the response itself, so a caller's callback never parses here and
        // only receives the extracted string.
        OkHttpUtils.get(SEX_INFO)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(new BaseCallback<Object>() {
                    @Override
                    public Object parseResponse(boolean isCache, IResponseInfo responseInfo) throws Exception {
                        JSONObject data = responseInfo.getDataObject();
                        // optString gives "" when the key is missing, so null comes back only when
                        // there is no data object. For example, {"sex_type":"2"} yields "2" and {}
                        // yields "".
                        return data == null ? null : data.optString("sex_type");
                    }

                    @Override
                    public void onSuccess(boolean isCache, Object sexType, IResponseInfo responseInfo) {
                        // Only a non-empty value is stored, so a missing sex never overwrites the
                        // one already saved.
                        if (sexType != null && !"".equals(sexType)) {
                            AccountHelper.getInstance().saveSexType((String) sexType);
                        }
                        // The caller's callback is still told of success when the value is null or
                        // "", and it receives that value as it is.
                        if (callback != null) {
                            callback.onSuccess(isCache, sexType, responseInfo);
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                        // A null callback means the request is only meant to refresh
                        // AccountHelper, so a failure is then silent.
                        if (callback != null) {
                            callback.onFailure(isCache, responseInfo);
                        }
                    }
                });
    }
}
