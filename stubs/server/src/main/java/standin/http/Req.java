package standin.http;

import com.sun.net.httpserver.Headers;

import standin.state.Accounts;
import standin.state.Accounts.Account;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request as a handler sees it: the path, the headers, and the parameters of the query string
 * and of a form body together (the app's GET puts them in the query, its POST in a form body; a
 * body value wins over a query value of the same name).
 */
public final class Req {

    private final String method;
    private final String path;
    private final Headers headers;
    private final Map<String, String> params;
    private final byte[] body;
    private final Accounts accounts;

    Req(String method, String path, String rawQuery, Headers headers, byte[] body, Accounts accounts) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        this.accounts = accounts;
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(rawQuery, p);
        String type = headers.getFirst("Content-Type");
        if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        this.params = Collections.unmodifiableMap(p);
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    /** The raw body, for a body that is not a form (JSON, bytes). */
    public byte[] body() {
        return body;
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    public Map<String, String> params() {
        return params;
    }

    /** The parameter, or null when it was not sent. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String name, int def) {
        String v = params.get(name);
        try {
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw Reply.fail("参数错误: " + name).error();
        }
    }

    /** The parameter, or a failure reply naming it when it is missing or empty. */
    public String required(String name) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw Reply.fail("缺少参数: " + name).error();
        }
        return v.trim();
    }

    /** The ticket the app sends: the ticket_id parameter (its requests carry it), else a ticket_id header. */
    public String ticket() {
        String t = params.get("ticket_id");
        if (t == null || t.isEmpty()) {
            t = headers.getFirst("ticket_id");
        }
        return t == null || t.isEmpty() ? null : t;
    }

    /** The device token the app sends in its "TO" header (or a token parameter). */
    public String deviceToken() {
        String t = headers.getFirst("TO");
        return t == null || t.isEmpty() ? params.get("token") : t;
    }

    /** The logged-in account of this request's ticket, or null (no ticket, guest ticket, expired ticket). */
    public Account user() {
        return accounts.accountOfTicket(ticket());
    }

    /**
     * The logged-in account, or the reply the server gives instead: ticket_expire for a ticket it does
     * not know (any more), account_invalid for no ticket or a guest ticket.
     */
    public Account requireUser() {
        String ticket = ticket();
        Account account = accounts.accountOfTicket(ticket);
        if (account != null) {
            return account;
        }
        if (ticket == null || accounts.isGuestTicket(ticket)) {
            throw Reply.notLoggedIn().error();
        }
        throw Reply.ticketExpire().error();
    }

    /** The request's ticket when it is a valid login or guest ticket; account_invalid for none, else ticket_expire. */
    public String requireTicket() {
        String ticket = ticket();
        if (ticket == null) {
            throw Reply.notLoggedIn().error();
        }
        if (accounts.isGuestTicket(ticket) || accounts.accountOfTicket(ticket) != null) {
            return ticket;
        }
        throw Reply.ticketExpire().error();
    }
}
