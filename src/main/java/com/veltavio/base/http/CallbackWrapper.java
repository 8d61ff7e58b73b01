/*
 * Turns an OkHttp call outcome into the library's success or failure callbacks. onFailure and
 * onResponse each build a TQResponseInfo stamped with the time elapsed since the request started,
 * and every failure goes through handleFailure, which reports to the BaseCallback through the
 * BaseRequest and may upload a log entry. A successful HTTP reply is parsed first; an app-level
 * success may be cached before the callback parses the typed result, while an app-level failure
 * may post an error-dialog event or handle an expired ticket. The setters must run before a reply
 * arrives, because baseRequest and callback are used without null checks.
 */
package com.veltavio.base.http;

import android.text.TextUtils;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.cache.CacheManager;
import cn.evterix.lib.okhttp.callback.AbsCallbackWrapper;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.enums.HttpMethod;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.exception.BaseException;
import cn.evterix.lib.okhttp.exception.ResponseNoSuccessedException;
import cn.evterix.lib.okhttp.exception.TQRequestException;
import cn.evterix.lib.okhttp.request.BaseRequest;
import cn.evterix.lib.utils.EventBusUtils;
import cn.evterix.lib.utils.Logger2;
import cn.evterix.lib.utils.StringUtils;

import com.veltavio.base.event.EventTicketExpire;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.base.helper.GuestTicketIdHelper;
import com.veltavio.base.utils.LogUploadUtil;

import java.io.IOException;
import java.net.SocketException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackWrapper<T> extends AbsCallbackWrapper {

    /**
     * When true, onResponse skips all ticket-expiry handling; it is set through the chained
     * isIgnoreTicketExpire method.
     */
    private boolean isIgnoreTicketExpire = false;
    private BaseCallback callback;
    private BaseRequest baseRequest;
    /**
     * In simple mode a successful GET is never cached and handleFailure uploads no log.
     */
    private boolean isSimpleMode;

    @Override
    public void setCallback(BaseCallback callback) {
        super.setCallback(callback);
        this.callback = callback;
    }

    @Override
    public void setSimpleMode(boolean isSimpleMode) {
        super.setSimpleMode(isSimpleMode);
        this.isSimpleMode = isSimpleMode;
    }

    @Override
    public void setBaseRequest(BaseRequest baseRequest) {
        super.setBaseRequest(baseRequest);
        this.baseRequest = baseRequest;
    }

    /** A response of the class OkHttpUtils is set up with (as CacheManager makes them), a TQResponseInfo. */
    private static TQResponseInfo newResponseInfo() {
        try {
            return (TQResponseInfo) OkHttpUtils.getInstance().getResponseInfoClass().newInstance();
        } catch (Exception e) {
            // Any failure to build or cast the configured class, including a ClassCastException,
            // falls back to a plain TQResponseInfo.
            return new TQResponseInfo();
        }
    }

    /**
     * Returns this so the call can be chained while the request is being set up.
     */
    public CallbackWrapper isIgnoreTicketExpire(boolean isIgnoreTicketExpire) {
        this.isIgnoreTicketExpire = isIgnoreTicketExpire;
        return this;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        // A cancelled request produces no callback at all, neither success nor failure.
        if (!isRequestCancel(exception)) {
            TQResponseInfo responseInfo = newResponseInfo();
            // For example, a request started at 1000 ms that fails at 1350 ms records 350 ms.
            responseInfo.setResponseTime(System.currentTimeMillis() - baseRequest.getRequestStartTime());
            responseInfo.setException(new BaseException(exception));
            handleFailure(false, responseInfo);
        }
    }

    /**
     * 判断是否是request取消
     */
    private boolean isRequestCancel(IOException exception) {
        // A closed socket or a "Canceled" message counts as a cancel. A SocketException whose
        // message is null does not count as a cancel.
        return exception instanceof SocketException && exception.getMessage() != null
                && exception.getMessage().contains("closed")
                || "Canceled".equals(exception.getMessage());
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        TQResponseInfo responseInfo = newResponseInfo();
        responseInfo.setBaseRequest(baseRequest);
        responseInfo.setResponse(response);
        responseInfo.setResponseTime(System.currentTimeMillis() - baseRequest.getRequestStartTime());


        final int statusCode = response.code();
        // The body is read fully into a string here and cannot be read again, so every later step
        // works from the stored content.
        responseInfo.setResponseContent(response.body().string());

        try {
            // The parsed object is reassigned because parseResponseContent may return a different
            // instance, and the later checks need its parsed fields.
            responseInfo = responseInfo.parseResponseContent();
        } catch (JSONException e) {
            e.printStackTrace();
            responseInfo.setException(new BaseException(statusCode, e));
            handleFailure(false, responseInfo);
            return;
        }
        if (!response.isSuccessful()) {
            // The counter belongs to this wrapper, and the wrapper itself is re-sent, so retries
            // continue while it is 0, 1 or 2; the fourth unsuccessful reply fails.
            if (responseInfo.isAuthRepeat() && retryCollisionCount < 3) {
                retryCollisionCount++;
                baseRequest.requestNetworkAgain(this);
            } else {
                responseInfo.setException(new BaseException(statusCode, new ResponseNoSuccessedException("okhttp response no successed")));
                handleFailure(false, responseInfo);
            }

        } else {

            if (responseInfo.isResponseSuccess()) {
                // The reply is cached only for a GET with a non-empty cache key, outside
                // network-only mode and outside simple mode.
                if (!RequestMode.REQUEST_NETWORK_ONLY.equals(baseRequest.getRequestMode()) && !isSimpleMode) {
                    if (baseRequest.getMethod().equals(HttpMethod.GET)) {
                        String cacheKey = baseRequest.getCacheKey();
                        if (!TextUtils.isEmpty(cacheKey)) {
                            CacheManager.getInstance().saveCacheFileData(cacheKey, responseInfo);
                        }
                    }
                }

                try {
                    // Any exception from parsing or from delivering the success result is turned
                    // into a failure with showCustomError false.
                    T result = (T) callback.parseResponse(false, responseInfo);

                    baseRequest.sendSuccessResultCallback(false, result, responseInfo, callback);
                } catch (Exception e) {

                    e.printStackTrace();
                    responseInfo.setException(new BaseException(e));
                    handleFailure(false, responseInfo);
                }
            } else {
                if (responseInfo.isShowErrorDialog()) {
                    try {
                        // When the extra object holds non-empty JSON, it is mapped leniently to an
                        // EventHttpErrorDialog and posted; a JSONException ends the method early
                        // with its own failure report.
                        JSONObject extraObject = responseInfo.getExtraObject();
                        String json = extraObject == null ? null : extraObject.toString();
                        if (StringUtils.isNotEmpty(json)) {
                            EventHttpErrorDialog event = GsonUtils.getLenientGson().fromJson(json, EventHttpErrorDialog.class);
                            EventBusUtils.post(event);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        responseInfo.setException(new BaseException(e));
                        handleFailure(false, responseInfo);
                        return;
                    }
                } else {
                    if (!isIgnoreTicketExpire && responseInfo.isResponseTicketExpire()) {
                        if(LogUploadUtil.isLogEnable()) {
                            LogUploadUtil.log("ticketExpire")
                                    .putMap("request_url", baseRequest.getFinalUrl())
                                    .putMap("response_time", String.valueOf(responseInfo.getResponseTime()))
                                    .putMap("tikectId", BaseAccountHelper.getInstance().getTicketId()).post();
                        }
                        Logger2.log("ticket_id过期了,api地址为:" + baseRequest.getFinalUrl());
                        String ticketId = BaseAccountHelper.getInstance().getTicketId();
                        String ticketIdParam = (String) baseRequest.getParams().get("ticket_id");
                        // Acts only when the expired request carried the current ticket, or when
                        // no ticket is held; if the current ticket is "B" and the request sent
                        // "A", nothing is done.
                        if (ticketId == null || ticketId.equals(ticketIdParam)) {

                            GuestTicketIdHelper helper = GuestTicketIdHelper.getInstance();
                            String localTId = helper.getLocalGuestTicketId();
                            // If the current ticket is the locally stored guest ticket, a new
                            // guest ticket is fetched; otherwise EventTicketExpire is posted.
                            if (ticketId != null && ticketId.equals(localTId)) {
                                helper.fetchNewGuestTicketId();
                            } else {
                                EventBusUtils.post(new EventTicketExpire());
                            }
                        }

                    }
                }

                String responseMsg = responseInfo.getResponseMsg();
                if (StringUtils.isEmpty(responseMsg)) {
                    // A missing message is filled from the status; for example, status 1002 gives
                    // "操作失败:1002".
                    responseMsg = "操作失败:" + responseInfo.getResponseStatus();
                    responseInfo.setResponseMsg(responseMsg);
                }
                responseInfo.setException(new BaseException(statusCode, new TQRequestException(responseMsg)));
                // true marks a server-reported error, which makes handleFailure skip the log
                // upload.
                handleFailure(true, responseInfo);
            }

        }
    }

    private int retryCollisionCount = 0;

    /**
     * 判断是否是错误host
     */
    private boolean isWrongHost(Headers headers) {
        // A missing header gives false, because the constant is compared against it.
        return "wrong_header_host".equals(headers.get("L7-comment"));
    }

    private void handleFailure(boolean showCustomError, TQResponseInfo responseInfo) {
        // The request is attached here because the onFailure path never set it on the info.
        responseInfo.setBaseRequest(baseRequest);
        baseRequest.sendFailResultCallback(false, showCustomError, responseInfo, callback);
        if(!isSimpleMode && !showCustomError) {
            BaseException exception = responseInfo.getException();
            // The log tag is "OkHttp-" plus the class name of the exception's cause, or
            // "UnknowException" when no exception is set.
            String exceptionClassName = exception == null ? "UnknowException" : exception.getCause().getClass().getName();
            LogUploadUtil.log("OkHttp-" + exceptionClassName)
                    .putMap(responseInfo.getHttpErrorMap())
                    .post();
        }
    }

}
