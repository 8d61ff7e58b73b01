/*
 * Provides the envelope class (Info) and callback wrapper (Wrapper) that init installs in
 * OkHttpUtils, plus a polling helper. Wrapper receives OkHttp's Call callbacks, reads the body
 * into an Info, and passes either parsed data or a BaseException to BaseRequest's send methods,
 * which reach the test's callback. await idles the Robolectric main looper between checks, so work
 * queued there runs while the test thread waits.
 */
package cn.evterix.lib.okhttp;

import android.os.Looper;

import cn.evterix.lib.okhttp.callback.AbsCallbackWrapper;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.exception.BaseException;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.BaseRequest;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test side of the client's two plug-in points (the base module's TQResponseInfo and CallbackWrapper are not in
 * the libs build): the server's envelope, and a wrapper that parses it and delivers through BaseRequest.
 */
public final class TestHttp {
    private TestHttp() {
    }

    /**
     * Sets the client up as the app's HttpHelper does, with these plug-ins and without the app's ticket check and
     * host rewriting (which another test's application start may have installed in the shared client).
     */
    public static void init() {
        OkHttpUtils utils = OkHttpUtils.getInstance();
        // A response-info class that is already set is taken to mean the client was built, so
        // init(app) runs only once.
        boolean built = utils.getResponseInfoClass() != null;
        // The setters run on every call, and passing null clears any interceptor or domain
        // converter left from elsewhere.
        utils.setResponseInfoClass(Info.class)
                .setCallbackWrapperClass(Wrapper.class)
                .addRequestInterceptor(null)
                .addDomainConverter(null);
        if (!built) {
            // Runs after the setters, so the first build already has these plug-ins.
            utils.init(org.robolectric.RuntimeEnvironment.getApplication());
        }
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Polls every 10 ms for up to 15000 ms. On timeout it returns quietly, leaving the
        // caller's assertions to fail.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // Runs whatever is queued on the main looper before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * content holds the raw body; status and msg stay null until parseResponseContent fills them.
     */
    public static class Info implements IResponseInfo<Info> {
        private BaseException exception;
        private Response response;
        private String content;
        private String msg;
        private String status;
        private long time;
        private BaseRequest request;

        public BaseException getException() { return exception; }
        public void setException(BaseException e) { exception = e; }
        public Response getResponse() { return response; }
        public void setResponse(Response r) { response = r; }
        public String getResponseContent() { return content; }
        public void setResponseContent(String c) { content = c; }
        public String getResponseMsg() { return msg; }
        /**
         * Falls back to def for null or empty msg; optString turns a missing msg into "", which
         * also gets def.
         */
        public String getResponseMsg(String def) { return msg == null || msg.isEmpty() ? def : msg; }
        public void setResponseMsg(String m) { msg = m; }
        public String getResponseStatus() { return status; }
        public void setResponseStatus(String s) { status = s; }
        public long getResponseTime() { return time; }
        public void setResponseTime(long t) { time = t; }
        public BaseRequest getBaseRequest() { return request; }
        public void setBaseRequest(BaseRequest r) { request = r; }
        /**
         * The data getters re-parse content on each call and throw if info is absent. A missing
         * data yields "" or null.
         */
        public String getDataJson() throws JSONException { return new JSONObject(content).getJSONObject("info").optString("data"); }
        public JSONObject getDataObject() throws JSONException { return new JSONObject(content).getJSONObject("info").optJSONObject("data"); }
        public JSONArray getDataArray() throws JSONException { return new JSONObject(content).getJSONObject("info").optJSONArray("data"); }
        public JSONObject getExtraObject() throws JSONException { return new JSONObject(content).getJSONObject("info").optJSONObject("extra"); }
        public Info parseResponseContent() throws JSONException {
            JSONObject o = new JSONObject(content);
            // optString gives "" for a missing key, so an envelope without response_status is
            // never success.
            status = o.optString("response_status");
            msg = o.optString("msg");
            return this;
        }
        /**
         * The match is exact and case-sensitive, so "Failure" is not success.
         */
        public boolean isResponseSuccess() { return "success".equals(status); }
        public String getAlertMsg() { return null; }
        public void setAlertMsg(String a) { }
        public boolean isShowErrorDialog() { return false; }
        public boolean isAuthRepeat() { return false; }
        public boolean isResponseTicketExpire() { return "ticket_expire".equals(status); }
    }

    public static class Wrapper extends AbsCallbackWrapper<Object> {
        @Override
        public void onFailure(Call call, IOException e) {
            Info info = new Info();
            // The Throwable constructor maps the exception type to a code, for example
            // SocketTimeoutException to CODE_CONNECT_TIME_OUT.
            info.setException(new BaseException(e));
            getBaseRequest().sendFailResultCallback(false, false, info, getBaseCallback());
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(Call call, Response response) throws IOException {
            Info info = new Info();
            info.setResponse(response);
            // An OkHttp body can be read only once, so everything after this line works from the
            // stored content.
            info.setResponseContent(response.body().string());
            BaseCallback callback = getBaseCallback();
            try {
                info.parseResponseContent();
                // Both checks are needed: a 500 with {} parses but fails isSuccessful, and a 200
                // with a Failure status fails the envelope test.
                if (response.isSuccessful() && info.isResponseSuccess()) {
                    // parseResponse turns info into the typed result before delivery; an exception
                    // while parsing lands in the catch.
                    getBaseRequest().sendSuccessResultCallback(false, callback.parseResponse(false, info), info, callback);
                    return;
                }
                // For a 200 whose envelope failed, the code is 200 and the server's msg stays in
                // info.
                info.setException(new BaseException(response.code()));
            } catch (Exception e) {
                info.setException(new BaseException(e));
            }
            getBaseRequest().sendFailResultCallback(false, true, info, callback);
        }
    }
}
