package standin.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import standin.state.Accounts;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes a request by the END of its path, so that the app's base URL setting alone decides the
 * host and prefix: a handler added for "/Account/guestReg" answers ".../pp_account/v1/Account/guestReg"
 * under any base. Where two suffixes match, the longer one wins (add "/pp_api/v1/Account/x" to
 * tell it from "/pp_account/v1/Account/x"). Adding one suffix twice fails at start, naming both parts.
 * Any method is accepted (the app sends some endpoints by GET, others by POST).
 */
public final class Routes implements HttpHandler {

    /** One endpoint: reads the request, returns the reply (or throws Reply.Fail). */
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private static final class Entry {
        final Handler handler;
        final String part;

        Entry(Handler handler, String part) {
            this.handler = handler;
            this.part = part;
        }
    }

    private final Map<String, Entry> bySuffix = new ConcurrentHashMap<>();
    private final Accounts accounts;
    private final boolean quiet;
    private String part = "?";

    public Routes(Accounts accounts, boolean quiet) {
        this.accounts = accounts;
        this.quiet = quiet;
    }

    /** The part whose endpoints the following add() calls register (for the duplicate message). */
    public void forPart(String part) {
        this.part = part;
    }

    /** Registers an endpoint by path suffix, e.g. "/Account/login" (query and trailing "?" are never part of it). */
    public Routes add(String suffix, Handler handler) {
        String key = normalize(suffix);
        if (!key.startsWith("/") || key.length() < 2) {
            throw new IllegalArgumentException(part + ": suffix must start with / : " + suffix);
        }
        Entry old = bySuffix.putIfAbsent(key, new Entry(handler, part));
        if (old != null) {
            throw new IllegalStateException("path suffix " + key + " added by both " + old.part + " and " + part);
        }
        return this;
    }

    private static String normalize(String path) {
        String p = path;
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    /**
     * The handler of the longest registered suffix of path that starts at a "/", else the one of its folder's
     * "/*" (e.g. "/img/*" answers "/img/<name>"), or null.
     */
    Handler find(String path) {
        String p = normalize(path);
        Handler handler = bySuffixOf(p);
        int slash = p.lastIndexOf('/');
        return handler != null || slash <= 0 ? handler : bySuffixOf(p.substring(0, slash) + "/*");
    }

    private Handler bySuffixOf(String p) {
        for (int i = 0; i >= 0 && i < p.length(); i = p.indexOf('/', i + 1)) {
            Entry e = bySuffix.get(p.substring(i));
            if (e != null) {
                return e.handler;
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            Handler handler = find(path);
            if (handler == null) {
                reply = Reply.status(Reply.FAILURE, "stand-in server has no endpoint for " + path);
                reply = Reply.raw(404, reply.contentType(), reply.body());
                System.err.println("no endpoint: " + ex.getRequestMethod() + " " + path);
            } else {
                Req req = new Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                        ex.getRequestHeaders(), body, accounts);
                try {
                    reply = handler.handle(req);
                } catch (Reply.Fail f) {
                    reply = f.reply;
                }
                if (reply == null) {
                    reply = Reply.ok(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Reply failure = Reply.fail("stand-in server error: " + e);
            reply = Reply.raw(500, failure.contentType(), failure.body());
        }
        byte[] out = reply.bytes != null ? reply.bytes : reply.body().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.contentType());
        ex.sendResponseHeaders(reply.httpCode, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        if (!quiet) {
            System.out.println(ex.getRequestMethod() + " " + path + " -> " + reply.httpCode
                    + (reply.status == null ? "" : " " + reply.status));
        }
    }
}
