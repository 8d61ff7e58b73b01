package standin.handlers;

import standin.Server;
import standin.http.Routes;

/** One part's endpoints (one file per part of the app); Main registers every part at start. */
public interface Part {
    /** Adds this part's endpoints (and socket events on server.sockets.server()). */
    void register(Routes routes, Server server);
}
