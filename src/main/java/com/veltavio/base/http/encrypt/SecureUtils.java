/*
 * Builds the signature header set for one request from a module name, a millisecond timestamp and
 * a token. Each header is a SHA-256 hash, as lowercase hex, of a different combination of these
 * inputs.
 */
package com.veltavio.base.http.encrypt;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名：由模块名、时间与设备 token 生成各个签名头，服务器用同样的输入验证
 */
public class SecureUtils {
    /** 签名的有效期（秒） */
    public static final long VALID_SECONDS = 300;

    public static SecureKeyInfo getTaQuSecureKeyInfo(String module, long millis, String token) {
        // Whole seconds, truncated: 12345 ms gives "12".
        String time = String.valueOf(millis / 1000);
        SecureKeyInfo info = new SecureKeyInfo();
        info.time = time;
        info.vaild = String.valueOf(VALID_SECONDS);
        info.tkey = sha256(token + "|" + time);
        info.xkey = sha256(module + "|" + time);
        info.hkey = sha256(module + "|" + token);
        // ikey hashes the two hex strings joined with no separator, so it depends on xkey and hkey
        // and must be computed after both.
        info.ikey = sha256(info.xkey + info.hkey);
        info.okey = sha256(module + "|" + token + "|" + time);
        return info;
    }

    static String sha256(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // String.valueOf turns a null argument into "null", so a null text is hashed rather
            // than throwing here.
            byte[] bytes = digest.digest(String.valueOf(text).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking to 0..255 and padding to two digits gives exactly 64 hex characters for
                // the 32-byte digest.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
