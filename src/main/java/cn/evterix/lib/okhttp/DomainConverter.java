package cn.evterix.lib.okhttp;

/**
 * Turns a request URL into the one really called (e.g. the host replaced by a resolved IP); null keeps the URL.
 */
public interface DomainConverter {
    String convert(String url);
}
