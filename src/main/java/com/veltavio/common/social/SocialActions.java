/*
 * Static request helpers for following users, reporting moments and live-host status, built on
 * OkHttpUtils, with each request carrying the session ticket id. follow turns the action type into
 * a status parameter and forwards the parsed status to the caller's callback. reportMoment asks
 * for a reason through a list dialog before posting. loadHostInfo records the server's is_host
 * value on UserAccountInfo before passing results on. requestHost sends a logged-out user to login
 * instead of calling the server.
 */
package com.veltavio.common.social;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.StringUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.zenraren.base.url.VideoApiUrls;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.common.callback2.GsonLoadingCallback;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.callback.ActionType;
import com.veltavio.common.callback.ResponseCallback;
import com.veltavio.common.config.LiveApi;
import com.veltavio.common.config.MomentApi;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.ui.DialogHelper;

import org.json.JSONObject;

/**
 * 主播操作相关的一些接口请求
 */
public class SocialActions {


    /**
     * 关注/取关
     *
     * @param followUuid 被关注者的uuid
     */
    public static void follow(@ActionType final String actionType, String followUuid, final ResponseCallback callback) {
        // The ticket here comes from BaseAccountHelper, unlike the other requests, which read
        // UserAccountInfo.
        OkHttpUtils.post(VideoApiUrls.handleFollowUrl)
                .params("ticket_id", BaseAccountHelper.getInstance().getTicketId())
                .params("follow_uuid", followUuid)
                .params("status", "add".equals(actionType) ? "1" : "0")
                .execute(new BaseCallback() {
                    @Override
                    public Object parseResponse(boolean isSuccess, @NonNull IResponseInfo responseInfo) throws Exception {
                        // Whatever this returns becomes the data argument of onSuccess, which is
                        // why it is cast to String there.
                        return parseStatus(isSuccess, responseInfo);
                    }

                    public String parseStatus(boolean isSuccess, @NonNull IResponseInfo responseInfo) throws Exception {
                        // Gives null when the response has no data object, and "" when that object
                        // lacks a "status" key, per JSONObject.optString.
                        JSONObject jo = responseInfo.getDataObject();
                        if (jo != null) {
                            return jo.optString("status");
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(boolean isSuccess, @Nullable Object data, @NonNull IResponseInfo info) {
                        handleSuccess(isSuccess, (String) data, info);
                    }

                    public void handleSuccess(boolean isSuccess, @Nullable String status, @NonNull IResponseInfo info) {
                        if (callback != null) {
                            // actionType is passed back so one callback can tell a follow result
                            // from an unfollow result.
                            callback.onResponse(actionType, isSuccess, status, info);
                        }
                    }

                    @Override
                    public void onFailure(boolean isCanceled, @NonNull IResponseInfo info) {
                        if (callback != null) {
                            // Failures go to onResult rather than onResponse, so callers must
                            // handle both methods.
                            callback.onResult(isCanceled, info);
                        }
                    }
                });
    }


    /**
     * 举报瞬间
     */
    public static void reportMoment(Context context, final String momentUuid, final String accountUuid) {
        // The list position sets reason_type as position + 1, so the first label sends "1" and the
        // fourth sends "4"; reordering this array changes the codes sent.
        String[] reason = new String[]{"色情淫秽", "血腥暴力", "诽谤辱骂", "垃圾广告"};
        DialogHelper.createArrayDialog(context, reason, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                // The request is built only inside the selection handler, after the user picks a
                // reason.
                OkHttpUtils.post(MomentApi.momentReportUrl)
                        .params("moment_uuid", momentUuid)
                        .params("account_uuid", accountUuid)
                        .params("reason_type", (position + 1) + "")
                        .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                        .execute(new GsonLoadingCallback<Object>() {
                            @Override
                            public void onSuccess(boolean isSuccess, @Nullable Object data, @NonNull IResponseInfo info) {
                                // Uses the server's alert message unless it is blank after
                                // trimming, in which case it shows the fixed thank-you text.
                                ToastUtils.showLong(StringUtils.isTrimEmpty(info.getAlertMsg()) ? "感谢您的举报，我们将尽快复查处理" : info.getAlertMsg());
                            }

                            @Override
                            public void onFailure(boolean isCanceled, @NonNull IResponseInfo info) {
                                ToastUtils.showLong(info.getResponseMsg("举报失败"));
                            }
                        });
            }
        });
    }

    /**
     * 查询主播信息
     */
    public static void loadHostInfo() {
        // Convenience overload that only refreshes the stored host status.
        loadHostInfo(null);
    }

    public static void loadHostInfo(final SimpleCallback callback) {
        // When no user is logged in, no request is made and the callback is never invoked.
        if (UserAccountInfo.isUserLogined()) {
            OkHttpUtils.get(LiveApi.myHostInfoUrl)
                    .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                    .execute(new SimpleCallback<Object>() {
                        @Override
                        public Object parseResponse(boolean isSuccess, @NonNull IResponseInfo responseInfo) throws Exception {
                            // The host status is stored before the super call, so the account
                            // reflects is_host before any callback runs.
                            JSONObject jo = responseInfo.getDataObject();
                            if (jo != null) {
                                String isHost = jo.optString("is_host");
                                UserAccountInfo.getInstance().setHostStatus(isHost);
                            }
                            return super.parseResponse(isSuccess, responseInfo);
                        }

                        @Override
                        public void onSuccess(boolean isSuccess, @Nullable Object data, @NonNull IResponseInfo info) {
                            // The base handling runs first, then the caller's callback receives
                            // the same arguments.
                            super.onSuccess(isSuccess, data, info);
                            if (callback != null) {
                                callback.onSuccess(isSuccess, data, info);
                            }
                        }

                        @Override
                        public void onFailure(boolean isCanceled, @NonNull IResponseInfo info) {
                            super.onFailure(isCanceled, info);
                            if (callback != null) {
                                callback.onFailure(isCanceled, info);
                            }
                        }
                    });
        }
    }

    /**
     * Logged-out users are sent to login, and the callback is never called; otherwise the caller's
     * callback is passed straight to the request.
     */
    public static void requestHost(String hostUuid, final BaseCallback<Object> callback) {
        if (!UserAccountInfo.isUserLogined()) {
            UserRouter.loginWithTicketCheck(false);
        } else {
            OkHttpUtils.post(LiveApi.reportHostUrl)
                    .params("ticket_id", UserAccountInfo.getInstance().getTicketId())
                    .params("host_uuid", hostUuid)
                    .execute(callback);
        }
    }
}
