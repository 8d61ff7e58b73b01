/*
 * Builds a traceroute from the system ping. For TTL 1 up to 30 it sends a single ping with a
 * one-second wait. A "bytes from" reply means the host itself answered and ends the trace.
 * Otherwise a "From <address>" line, from the router where the TTL ran out, names that hop, and
 * "*" stands for no answer. Each hop is reported as "ttl<tab>hop", and `OnNetTraceFinished` is
 * always called last, even after an error.
 */
package com.netease.LDNetDiagnoService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Traceroute with the system's ping: pings the host with a growing TTL and reports the address that answered at
 * each hop, until the host itself answers or 30 hops.
 */
public class LDNetTraceRoute {
    private static final int MAX_HOPS = 30;
    /**
     * Captures hex digits, dots and colons after "from"/"From" but cannot end on a colon, so an
     * address followed by ": icmp_seq=…" is taken without the trailing colon.
     */
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([0-9a-fA-F.:]*[0-9a-fA-F.])");
    private static LDNetTraceRoute instance;

    /** Whether the native traceroute was asked for; this build always uses ping. */
    public boolean isCTrace;
    private LDNetTraceRouteListener listener;

    public interface LDNetTraceRouteListener {
        void OnNetTraceUpdated(String log);

        void OnNetTraceFinished();
    }

    private LDNetTraceRoute() {
    }

    /**
     * Lazily created shared instance; `resetInstance` lets the next call make a fresh one without
     * a listener.
     */
    public static synchronized LDNetTraceRoute getInstance() {
        if (instance == null) {
            instance = new LDNetTraceRoute();
        }
        return instance;
    }

    public void initListenter(LDNetTraceRouteListener listener) {
        this.listener = listener;
    }

    public void startTraceRoute(String host) {
        // Hops run one after another, each as a separate ping process, so the whole trace is at
        // most 30 such runs.
        for (int ttl = 1; ttl <= MAX_HOPS; ttl++) {
            String hop;
            boolean reached = false;
            try {
                Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-W", "1", "-t", String.valueOf(ttl), host});
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                hop = "*";
                while ((line = reader.readLine()) != null) {
                    if (line.contains("bytes from")) {
                        // Rewriting "bytes from" to "from" lets the same pattern pick the address
                        // out of a reply line. If no address matches, the host string itself is
                        // shown.
                        Matcher m = FROM.matcher(line.replace("bytes from", "from"));
                        hop = m.find() ? m.group(1) : host;
                        reached = true;
                    } else {
                        Matcher m = FROM.matcher(line);
                        if (m.find()) hop = m.group(1);
                    }
                }
                process.waitFor();
                reader.close();
            } catch (Exception e) {
                // A failure to run or read ping ends the whole trace; no further hops are tried.
                update("\ntraceroute失败: " + e.getMessage());
                break;
            }
            update("\n" + ttl + "\t" + hop);
            // Stops once the destination replied, so the last hop reported is the host.
            if (reached) break;
        }
        if (listener != null) listener.OnNetTraceFinished();
    }

    private void update(String log) {
        if (listener != null) listener.OnNetTraceUpdated(log);
    }

    public static synchronized void resetInstance() {
        instance = null;
    }
}
