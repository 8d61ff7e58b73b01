/*
 * Holds one HTTP response for the request library: raw body, status, message, time, exception,
 * request and okhttp Response. parseResponseContent must run after setResponseContent; it fills
 * status and msg and reads alert_msg from info.data and app_id from info.extra. The data and extra
 * getters parse responseContent again on each call, so they also need the body. getNetErrorInfo
 * and getHttpErrorMap gather request and response details into strings for error reports and need
 * baseRequest and exception set.
 */
package com.veltavio.base.http;

import android.support.v4.util.ArrayMap;

import cn.evterix.lib.okhttp.exception.BaseException;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.BaseRequest;
import cn.evterix.lib.utils.StringUtils;

import java.util.Arrays;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TQResponseInfo implements IResponseInfo<TQResponseInfo> {

    /**
     * Status value for which isShowErrorDialog returns true.
     */
    public static final String SHOW_DIALOG = "show_dialog";
    public static final String EXTRA_APP_ID = "app_id";
    private String responseContent;//这次响应的实体
    private String responseMsg;
    private String responseStatus;
    private long	responseTime;//这次响应的时间
    private String appId;
    private BaseException exception;
    private String alertMsg;
    private BaseRequest baseRequest;

    private Response response;

    private Object extraResponseObject;

    public String getAlertMsg() {
        return alertMsg;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public BaseRequest getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequest baseRequest) {
        this.baseRequest = baseRequest;
    }

    /**
     * Throws JSONException if the body has no "info" object; a missing "extra" gives null.
     */
    @Override
    public JSONObject getExtraObject() throws JSONException {
        JSONObject jsonObject = new JSONObject(responseContent);
        return jsonObject.getJSONObject("info").optJSONObject("extra");
    }

    @Override
    public JSONArray getDataArray() throws JSONException {
        JSONObject jsonObject = new JSONObject(responseContent);
        return jsonObject.getJSONObject("info").optJSONArray("data");
    }


    @Override
    public JSONObject getDataObject() throws JSONException {
        JSONObject jsonObject = new JSONObject(responseContent);
        return jsonObject.getJSONObject("info").optJSONObject("data");
    }

    /**
     * Gives "" when info has no data; an object or array there comes back as its JSON text.
     */
    @Override
    public String getDataJson() throws JSONException {
        JSONObject jsonObject = new JSONObject(responseContent);
        return jsonObject.getJSONObject("info").optString("data");
    }

    @Override
    public String getResponseContent() {
        return responseContent;
    }

    @Override
    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }

    @Override
    public String getResponseMsg() {
        return responseMsg;
    }

    /**
     * A null or empty message returns def instead.
     */
    @Override
    public String getResponseMsg(String def) {
        return !StringUtils.isEmpty(responseMsg) ? responseMsg : def;
    }

    @Override
    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    @Override
    public String getResponseStatus() {
        return responseStatus;
    }

    @Override
    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public long getResponseTime() {
        return responseTime;
    }

    @Override
    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * Each status check compares the stored text, so a null status gives false.
     */
    public boolean isResponseSuccess(){
        return "success".equals(responseStatus);
    }

    public boolean isResponseTicketExpire(){
        return "ticket_expire".equals(responseStatus);
    }

    /**
     * Matches a status equal to the decimal text of the library's repeat-login code.
     */
    public boolean isAuthRepeat(){ return String.valueOf(BaseException.NET_AUTH_REPEAT_KEY).equals(responseStatus); }

    @Override
    public TQResponseInfo parseResponseContent() throws JSONException {
        // Invalid JSON throws here before any field changes; optString gives "" for a missing key,
        // so status and message are never null after this.
        JSONObject rsObj = new JSONObject(responseContent);
        String responseStatus = rsObj.optString("response_status");
        String responseMsg = rsObj.optString("msg");
        setResponseStatus(responseStatus);
        setResponseMsg(responseMsg);
        JSONObject info = rsObj.optJSONObject("info");
        JSONObject extra = info == null ? null : info.optJSONObject("extra");
        JSONObject data = info == null ? null : info.optJSONObject("data");
        if(data!=null) {
            // optString never returns null, so alertMsg becomes "" when data has no alert_msg;
            // literal backslash-r and backslash-n pairs become real line breaks, e.g. the text
            // a\nb becomes two lines.
            if (data.optString("alert_msg") != null) {
                setAlertMsg(data.optString("alert_msg").replace("\\r", "\r").replace("\\n", "\n"));
            }
        }
        // appId changes only when extra has entries; otherwise it keeps its previous value.
        if(null != extra && extra.length() != 0) {
            setAppId(extra.optString(EXTRA_APP_ID));
        }
        return this;
    }

    @Override
    public void setException(BaseException exception) {
        this.exception = exception;
    }

    @Override
    public boolean isShowErrorDialog(){
        return SHOW_DIALOG.equals(responseStatus);
    }

    @Override
    public void setResponse(Response response) {
        this.response = response;
    }

    @Override
    public Response getResponse() {
        return this.response;
    }

    @Override
    public BaseException getException() {
        return exception;
    }

    /**
     * Any failure while filling the info, such as a null exception or request, is logged and gives
     * null.
     */
    public NetErrorInfo getNetErrorInfo() {
        NetErrorInfo info = null;
        try {
            info = new NetErrorInfo();
            info.setStatusCode(exception.getStatusCode());
            info.setErrorData(getHttpErrorMap().toString());
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }

    /**
     * baseRequest and exception must be set, as both are read directly; responseHeader appears
     * only when a Response was stored.
     */
    public Map getHttpErrorMap() {
        Map map = new ArrayMap<String,String>();
        map.put("requestHeader",baseRequest.getHeaders().toString());
        if(response != null) {
            map.put("responseHeader", response.headers().toString());
        }
        map.put("requestUrl",baseRequest.getFinalUrl());
        map.put("responseTime",String.valueOf(getResponseTime()));
        map.put("responseCode",String.valueOf(exception.getStatusCode()));
        map.put("responseContent",getResponseContent());
        map.put("param", baseRequest.getParams().toString());
        map.put("exception",exception.getMessage() + " " +  Arrays.toString(exception.getStackTrace()));
        return map;
    }
}
