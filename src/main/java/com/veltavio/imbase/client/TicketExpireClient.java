/*
 * Subscribes to the ticket_expire socket event with an IMAccountKickedOut parser for as long as
 * the instance lives. destroy removes that registration and clears the socket client, so later
 * destroy calls do nothing.
 */
package com.veltavio.imbase.client;

import com.veltavio.imbase.bean.IMAccountKickedOut;
import com.veltavio.imbase.log.QimLog;
import com.veltavio.imbase.socket.SocketClient;

public class TicketExpireClient {

    private static final String TAG = "OtherClient";
    private SocketClient eventBus;

    public TicketExpireClient(SocketClient eventBus) {
        this.eventBus = eventBus;

        this.eventBus.registerWithParser("ticket_expire", IMAccountKickedOut.class, 1);
    }

    public void destroy() {
        QimLog.infoMessage(TAG, "destroy: ");
        if (eventBus != null) {
            eventBus.unregister("ticket_expire");
            eventBus = null;
        }
    }
}
