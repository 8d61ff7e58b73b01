/*
 * The two HTTP methods a request can be sent with: GET or POST.
 */
package cn.evterix.lib.okhttp.enums;

public enum HttpMethod {
    GET, POST
}
