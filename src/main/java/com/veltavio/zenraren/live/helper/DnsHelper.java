package com.veltavio.zenraren.live.helper;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** The resolver that the stream uses to find its publish host. */
public final class DnsHelper {

    /** Resolves a host name to its addresses through the system resolver. */
    public static class Resolver {
        public String[] query(String host) throws UnknownHostException {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            String[] ips = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                ips[i] = addresses[i].getHostAddress();
            }
            return ips;
        }
    }

    private static Resolver resolver;

    private DnsHelper() {
    }

    public static synchronized Resolver getDnsManager() {
        if (resolver == null) {
            resolver = new Resolver();
        }
        return resolver;
    }
}
