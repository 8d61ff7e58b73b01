package cn.evterix.lib.okhttp.exception;

/**
 * The HTTP response came back with a status that is not 2xx.
 */
public class ResponseNoSuccessedException extends Exception {
    public ResponseNoSuccessedException(String message) {
        super(message);
    }
}
