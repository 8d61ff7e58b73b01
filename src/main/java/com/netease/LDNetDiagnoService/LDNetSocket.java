/*
 * Measures TCP connect times to port 80. For every address in `_remoteInet`, which the caller must
 * fill before `exec`, it makes four attempts with a 6-second timeout. Each address's result line
 * goes to `OnNetSocketUpdated`. A closing status then goes to `OnNetSocketFinished`. One shared
 * instance is used through `getInstance`, and `resetInstance` discards it.
 */
package com.netease.LDNetDiagnoService;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * TCP connect test: connects to port 80 of each address the host resolved to, a few times each, and reports the
 * times.
 */
public class LDNetSocket {
    private static final int PORT = 80;
    private static final int CONNECT_TIMES = 4;
    private static final int TIMEOUT_MS = 6000;
    private static LDNetSocket instance;

    /**
     * A null or empty array makes `exec` report a DNS failure and return false without connecting.
     */
    public InetAddress[] _remoteInet;
    public List<String> _remoteIpList;
    /** Whether the native connect was asked for; this build always uses Java sockets. */
    public boolean isCConn;
    private LDNetSocketListener listener;

    public interface LDNetSocketListener {
        void OnNetSocketFinished(String log);

        void OnNetSocketUpdated(String log);
    }

    private LDNetSocket() {
    }

    /**
     * Lazily created and synchronized. After `resetInstance`, the next call returns a new object
     * with no listener and no addresses.
     */
    public static synchronized LDNetSocket getInstance() {
        if (instance == null) {
            instance = new LDNetSocket();
        }
        return instance;
    }

    public void initListener(LDNetSocketListener listener) {
        this.listener = listener;
    }

    /** True when at least one connection to the host succeeded. */
    public boolean exec(String host) {
        if (_remoteInet == null || _remoteInet.length == 0) {
            finish("DNS解析失败,主机地址不可达");
            return false;
        }
        boolean anyConnected = false;
        for (InetAddress address : _remoteInet) {
            StringBuilder times = new StringBuilder();
            int ok = 0;
            long sum = 0;
            for (int i = 0; i < CONNECT_TIMES; i++) {
                // Wall-clock time around the connect, measured separately for each attempt.
                long start = System.currentTimeMillis();
                // Try-with-resources closes each socket right after its attempt, so no connection
                // stays open.
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(address, PORT), TIMEOUT_MS);
                    long used = System.currentTimeMillis() - start;
                    sum += used;
                    ok++;
                    times.append(used).append("ms, ");
                } catch (Exception e) {
                    // A refused or timed-out attempt adds a failure mark in place of a time and is
                    // left out of the average.
                    times.append("失败, ");
                }
            }
            anyConnected |= ok > 0;
            String line = "connect to host " + address.getHostAddress() + ":" + PORT + " ... " + times
                    + (ok > 0 ? "average=" + (sum / ok) + "ms" : "all failed");
            update("\n" + line);
        }
        finish(anyConnected ? "\nTCP连接测试完成" : "\nTCP连接测试失败");
        return anyConnected;
    }

    private void update(String log) {
        if (listener != null) listener.OnNetSocketUpdated(log);
    }

    private void finish(String log) {
        if (listener != null) listener.OnNetSocketFinished(log);
    }

    public static synchronized void resetInstance() {
        instance = null;
    }
}
