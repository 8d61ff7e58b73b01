package standin.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The JSON envelope that the app's parsers read (com.veltavio.base.http.TQResponseInfo):
 * {"response_status": "...", "msg": "...", "info": {"data": ..., "extra": {...}}}.
 * "success" is the only status that counts as success; every other status is a failure whose msg
 * the app shows. A handler returns a Reply, or throws one through {@link #error()}.
 */
public final class Reply {

    public static final String SUCCESS = "success";
    /** Generic failure (com.veltavio.base.constants.RespStatusConstants.FAILURE). */
    public static final String FAILURE = "Failure";
    /** The ticket_id sent is unknown, expired, logged out or replaced by a newer login. */
    public static final String TICKET_EXPIRE = "ticket_expire";
    /** The request needs a logged-in account but carries none (or only a guest ticket). */
    public static final String NOT_LOGGED_IN = "account_invalid";
    /** The app posts info.extra as an EventHttpErrorDialog and shows it. */
    public static final String SHOW_DIALOG = "show_dialog";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final int httpCode;
    final String status;
    final String msg;
    final Object data;
    final Map<String, Object> extra;
    final String rawBody;
    final String contentType;
    /** A body of bytes (a picture), sent as it is. */
    byte[] bytes;

    private Reply(int httpCode, String status, String msg, Object data, Map<String, Object> extra,
                  String rawBody, String contentType) {
        this.httpCode = httpCode;
        this.status = status;
        this.msg = msg;
        this.data = data;
        this.extra = extra;
        this.rawBody = rawBody;
        this.contentType = contentType;
    }

    /** Success; data may be a Map, a List, a bean, a string or null (GsonCallBack then gets null). */
    public static Reply ok(Object data) {
        return new Reply(200, SUCCESS, "", data, null, null, null);
    }

    public static Reply ok(Object data, Map<String, Object> extra) {
        return new Reply(200, SUCCESS, "", data, extra, null, null);
    }

    /** Failure with a message shown to the user. */
    public static Reply fail(String msg) {
        return new Reply(200, FAILURE, msg, null, null, null, null);
    }

    /** Failure under a status that a caller tests, such as "unreg_mobile" or "balance_not_enough". */
    public static Reply status(String status, String msg) {
        return new Reply(200, status, msg, null, null, null, null);
    }

    public static Reply ticketExpire() {
        return new Reply(200, TICKET_EXPIRE, "登录已过期，请重新登录", null, null, null, null);
    }

    public static Reply notLoggedIn() {
        return new Reply(200, NOT_LOGGED_IN, "请先登录", null, null, null, null);
    }

    /** Failure that makes the app show a dialog built from extra (EventHttpErrorDialog's fields). */
    public static Reply dialog(String msg, Map<String, Object> extra) {
        return new Reply(200, SHOW_DIALOG, msg, null, extra, null, null);
    }

    /** A body outside the envelope (a web page the app opens, a plain answer of a debug path). */
    public static Reply raw(int httpCode, String contentType, String body) {
        return new Reply(httpCode, null, null, null, null, body, contentType);
    }

    /** A body of bytes outside the envelope (a stored picture). */
    public static Reply bytes(String contentType, byte[] body) {
        Reply reply = raw(200, contentType, "");
        reply.bytes = body;
        return reply;
    }

    /** This reply as an exception, so that a check deep in a handler can end the request. */
    public Fail error() {
        return new Fail(this);
    }

    public boolean isSuccess() {
        return SUCCESS.equals(status);
    }

    String contentType() {
        return rawBody != null ? contentType : "application/json; charset=utf-8";
    }

    String body() {
        if (rawBody != null) {
            return rawBody;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("data", data);
        info.put("extra", extra == null ? new LinkedHashMap<>() : extra);
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("response_status", status);
        envelope.put("msg", msg == null ? "" : msg);
        envelope.put("info", info);
        return GSON.toJson(envelope);
    }

    /** Thrown by handlers (or Req's checks) to answer with the reply it holds. */
    public static final class Fail extends RuntimeException {
        public final Reply reply;

        Fail(Reply reply) {
            super(reply.status + ": " + reply.msg, null, false, false);
            this.reply = reply;
        }
    }
}
