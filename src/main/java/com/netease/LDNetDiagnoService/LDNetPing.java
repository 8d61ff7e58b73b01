/*
 * Runs the system `ping -c sendCount host` as a child process and reads its output to the end.
 * From that output it builds one text: the `time=` part of each reply, plus the packet-loss and
 * min/avg/max summary lines. It hands that text to the listener. The call blocks until the process
 * exits.
 */
package com.netease.LDNetDiagnoService;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Pings a host with the system's ping command and reports the replies (or why there were none) before exec returns.
 */
public class LDNetPing {

    public interface LDNetPingListener {
        void OnNetPingFinished(String log);
    }

    /**
     * May be null, in which case the result is built and then dropped.
     */
    private LDNetPingListener listener;
    private final int sendCount;

    public LDNetPing(LDNetPingListener listener, int sendCount) {
        this.listener = listener;
        this.sendCount = sendCount;
    }

    public void setListener(LDNetPingListener listener) {
        this.listener = listener;
    }

    /** isNeedL: also report each reply line, not only the summary. */
    public void exec(String host, boolean isNeedL) {
        StringBuilder log = new StringBuilder();
        // A null or empty host is reported without starting a process.
        if (host == null || host.isEmpty()) {
            log.append("ping失败: 没有地址");
        } else {
            try {
                // The argument array form runs ping without a shell, and the host is passed as a
                // single argument.
                Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", String.valueOf(sendCount), host});
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.contains("time=")) {
                        if (isNeedL) log.append(line).append('\n');
                        // Example: a reply ending in "ttl=56 time=12.3 ms" adds "time=12.3 ms " to
                        // the log.
                        log.append(line.substring(line.indexOf("time=")).trim()).append(' ');
                    } else if (line.contains("packet loss") || line.contains("min/avg/max")) {
                        log.append('\n').append(line.trim());
                    }
                }
                process.waitFor();
                reader.close();
                // An empty log means ping printed neither reply nor summary lines.
                if (log.length() == 0) log.append("ping ").append(host).append(": 无响应");
            } catch (Exception e) {
                log.append("ping失败: ").append(e.getMessage());
            }
        }
        // `trim` drops the newline that precedes the first summary line when no replies came.
        if (listener != null) listener.OnNetPingFinished(log.toString().trim());
    }
}
