package com.veltavio.zenraren;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Starts the stand-in server once (stubs/server/run.sh, which finds one already running) and points the app at it
 * through its setting, the system property standin.url.
 */
public final class StandInServer {

    private static String url;

    private StandInServer() {
    }

    public static synchronized String start() throws Exception {
        if (url == null) {
            Process process = new ProcessBuilder("bash", "stubs/server/run.sh")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            String out = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8).trim();
            if (process.waitFor() != 0 || out.isEmpty()) {
                throw new IllegalStateException("stand-in server did not start");
            }
            url = out;
            System.setProperty("standin.url", url);
        }
        return url;
    }

    /** The code the server last sent to the phone and that is not used yet, or null. */
    public static String lastCode(String mobile) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(start() + "/_standin/verifyCode?mobile=" + mobile).openConnection();
        if (connection.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8).trim();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
