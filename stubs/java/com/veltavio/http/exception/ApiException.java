// Stand-in for the maker's HTTP library com.veltavio.http (not served by any registry): a failed request.
package com.veltavio.http.exception;

public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /** HTTP status, or -1 when no response came */
    public int getCode() {
        return code;
    }
}
