package com.veltavio.imbase.bean;

import com.veltavio.base.event.EventTicketExpire;
import com.veltavio.imbase.socket.ResponseParser;

import de.greenrobot.event.EventBus;

/**
 * The "ticket_expire" socket event: the server no longer accepts this login (signed in elsewhere
 * or the ticket ran out). The last argument is the reason text. The app is told as the HTTP layer
 * tells it of an expired ticket (EventTicketExpire); the parsed event also reaches the socket's
 * message listeners.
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
        EventBus.getDefault().post(new EventTicketExpire());
        return this;
    }
}
