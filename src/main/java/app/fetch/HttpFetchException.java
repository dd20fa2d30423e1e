/*
 * Remote config exception that also carries an HTTP status code, which both constructors store and
 * getHttpStatusCode() returns.
 */
package app.fetch;

public class HttpFetchException extends RemoteConfigException {
    private final int statusCode;

    public HttpFetchException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public HttpFetchException(int statusCode, String message, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }

    public int getHttpStatusCode() {
        return this.statusCode;
    }
}
