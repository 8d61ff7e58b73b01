package standin;

import standin.im.Sockets;
import standin.state.Accounts;

/** What every part's handler can reach: the shared account state, the IM socket and the server's own URLs. */
public final class Server {
    public final Accounts accounts;
    public final Sockets sockets;
    /** The HTTP base URL, e.g. http://127.0.0.1:17800 (what the app's base URL setting holds). */
    public final String url;

    Server(Accounts accounts, Sockets sockets, String url) {
        this.accounts = accounts;
        this.sockets = sockets;
        this.url = url;
    }
}
