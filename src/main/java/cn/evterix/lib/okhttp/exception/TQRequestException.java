package cn.evterix.lib.okhttp.exception;

/**
 * The server answered, but its envelope says the request failed; the message is the server's.
 */
public class TQRequestException extends Exception {
    public TQRequestException(String message) {
        super(message);
    }
}
