package standin.handlers;

import standin.Server;
import standin.http.Routes;

/**
 * Part moments (com.veltavio.zenraren.{comment,video,cp}): its endpoints go here, added by that part, e.g.
 * routes.add("/Some/endpoint", req -> Reply.ok(...)); state of its own in fields of this class.
 */
public final class MomentsHandler implements Part {

    @Override
    public void register(Routes routes, Server server) {
    }
}
