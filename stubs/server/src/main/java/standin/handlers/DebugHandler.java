package standin.handlers;

import standin.Server;
import standin.http.Json;
import standin.http.Reply;
import standin.http.Routes;
import standin.state.Accounts;
import standin.state.Accounts.Account;

/**
 * The stand-in's own paths for scripts and tests, under /_standin/ (never the app's): readiness,
 * reading back the code the server sent, making an account, and ending a ticket.
 */
public final class DebugHandler implements Part {

    @Override
    public void register(Routes routes, Server server) {
        Accounts accounts = server.accounts;

        routes.add("/_standin/ping", req -> Reply.raw(200, "text/plain; charset=utf-8", "ok"));

        // The code last sent to ?mobile=, as plain text; 404 when none is pending.
        routes.add("/_standin/verifyCode", req -> {
            String code = accounts.lastCode(req.required("mobile"));
            return code == null
                    ? Reply.raw(404, "text/plain; charset=utf-8", "")
                    : Reply.raw(200, "text/plain; charset=utf-8", code);
        });

        // Makes an account: mobile, password (as the app would send it, already hashed), nickname, sex_type, is_host, caller_level,
        // zenraren_level (the account's level; else 1).
        routes.add("/_standin/account", req -> {
            String mobile = req.required("mobile");
            if (!Accounts.isMobile(mobile)) {
                return Reply.fail("not a mobile number: " + mobile);
            }
            Account account = accounts.create(mobile, req.param("password"), req.param("nickname", ""),
                    req.param("sex_type", "0"), req.param("avatar", ""));
            if (account != null && req.param("is_host") != null) {  // hosts are made by the backend's operators
                account.extra.put("is_host", req.param("is_host"));
            }
            if (account != null && req.param("caller_level") != null) {  // a call host's level, which the backend keeps
                account.extra.put("caller_level", req.param("caller_level"));
            }
            if (account != null && req.param("zenraren_level") != null) {  // the account's level, which the backend keeps
                account.extra.put("zenraren_level", req.param("zenraren_level"));
            }
            return account == null ? Reply.status("exists", "account exists: " + mobile) : Reply.ok(account.info());
        });

        // Ends a login or guest ticket, so the app's next request with it gets ticket_expire.
        routes.add("/_standin/expireTicket", req -> {
            String ticket = req.required("ticket_id");
            boolean ended = accounts.logout(ticket) || accounts.expireGuestTicket(ticket);
            return ended ? Reply.ok(Json.obj("ticket_id", ticket)) : Reply.fail("no such ticket");
        });
    }
}
