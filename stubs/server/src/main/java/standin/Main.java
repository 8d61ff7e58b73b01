package standin;

import com.sun.net.httpserver.HttpServer;

import standin.handlers.BaseHandler;
import standin.handlers.CallHandler;
import standin.handlers.DebugHandler;
import standin.handlers.ImHandler;
import standin.handlers.LiveHandler;
import standin.handlers.MomentsHandler;
import standin.handlers.Part;
import standin.handlers.PeipeiHandler;
import standin.handlers.UserHandler;
import standin.handlers.ZcommonHandler;
import standin.http.Routes;
import standin.im.Sockets;
import standin.state.Accounts;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (its HTTP API and IM socket), run on this machine. Settings, each a
 * system property or else an environment variable:
 * standin.host / STANDIN_HOST (default 127.0.0.1), standin.port / STANDIN_PORT (default 17800),
 * standin.socketPort / STANDIN_SOCKET_PORT (default port + 1), standin.quiet / STANDIN_QUIET=true
 * (no line per request).
 */
public final class Main {

    private static String setting(String property, String env, String def) {
        String v = System.getProperty(property);
        if (v == null || v.isEmpty()) {
            v = System.getenv(env);
        }
        return v == null || v.isEmpty() ? def : v;
    }

    public static void main(String[] args) throws Exception {
        String host = setting("standin.host", "STANDIN_HOST", "127.0.0.1");
        int port = Integer.parseInt(setting("standin.port", "STANDIN_PORT", "17800"));
        int socketPort = Integer.parseInt(setting("standin.socketPort", "STANDIN_SOCKET_PORT", String.valueOf(port + 1)));
        boolean quiet = Boolean.parseBoolean(setting("standin.quiet", "STANDIN_QUIET", "false"));
        String url = "http://" + host + ":" + port;

        Accounts accounts = new Accounts();
        Sockets sockets = new Sockets(host, socketPort, accounts);
        Server server = new Server(accounts, sockets, url);
        Routes routes = new Routes(accounts, quiet);

        Part[] parts = {
                new BaseHandler(), new UserHandler(), new ZcommonHandler(), new ImHandler(),
                new MomentsHandler(), new CallHandler(), new LiveHandler(), new PeipeiHandler(),
                new DebugHandler()
        };
        for (Part part : parts) {
            routes.forPart(part.getClass().getSimpleName());
            part.register(routes, server);
        }

        sockets.start();
        HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 64);
        http.createContext("/", routes);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            http.stop(0);
            sockets.stop();
        }));
        System.out.println("stand-in server at " + url + " (IM socket " + sockets.url() + ")");
    }
}
