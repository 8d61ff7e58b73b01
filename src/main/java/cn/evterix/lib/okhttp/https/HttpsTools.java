/*
 * Builds one TLS socket factory from certificate streams and an optional BKS client key store.
 * getSslSocketFactory makes trust managers from the certificates and key managers from the key
 * store, then initialises a TLS context with both. When either is null, the context falls back to
 * the platform's defaults for that side. Each certificate stream is closed after it is read, but
 * the key store stream is left open for the caller. Any failure comes back as an
 * IllegalStateException.
 */
package cn.evterix.lib.okhttp.https;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds an SSL socket factory that trusts the given certificates, with an optional client key store (BKS).
 */
public final class HttpsTools {
    private HttpsTools() {
    }

    public static SSLSocketFactory getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers(bksFile, password), trustManagers(certificates), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException("cannot build the SSL socket factory", e);
        }
    }

    private static TrustManager[] trustManagers(InputStream... certificates) throws Exception {
        // Null or empty input gives null, so the context keeps the platform's default trust.
        if (certificates == null || certificates.length == 0) return null;
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null) makes an empty in-memory key store, which must be loaded before entries can
        // be set.
        keyStore.load(null);
        // Each certificate is stored under its position as alias ("0", "1", ...), which keeps the
        // aliases unique.
        int index = 0;
        for (InputStream certificate : certificates) {
            keyStore.setCertificateEntry(Integer.toString(index++), factory.generateCertificate(certificate));
            close(certificate);
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        return tmf.getTrustManagers();
    }

    private static KeyManager[] keyManagers(InputStream bksFile, String password) throws Exception {
        // Both the stream and the password are needed; with either missing, null lets the context
        // use its default key managers.
        if (bksFile == null || password == null) return null;
        KeyStore clientKeyStore = KeyStore.getInstance("BKS");
        clientKeyStore.load(bksFile, password.toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(clientKeyStore, password.toCharArray());
        return kmf.getKeyManagers();
    }

    private static void close(InputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
