package com.veltavio.imbase.bean;

import com.veltavio.imbase.socket.ResponseParser;

/**
 * The "ticket_expire" socket event: the server no longer accepts this login (signed in elsewhere
 * or the ticket ran out). The last argument is the reason text. Delivered to the socket's message
 * listeners.
 */
public class IMAccountKickedOut implements ResponseParser<IMAccountKickedOut> {

    private String reason;

    public String getReason() {
        return reason;
    }

    @Override
    public IMAccountKickedOut parseResponse(String event, Object... args) {
        if (args != null && args.length >= 1) {
            reason = String.valueOf(args[args.length - 1]);
        }
        return this;
    }
}
