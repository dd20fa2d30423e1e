/*
 * Subclass of RemoteConfigException that adds no state, only message and cause constructors.
 */
package app.fetch;

public class RemoteConfigFetchException extends RemoteConfigException {
    public RemoteConfigFetchException(String message) {
        super(message);
    }

    public RemoteConfigFetchException(String message, Throwable cause) {
        super(message, cause);
    }
}
