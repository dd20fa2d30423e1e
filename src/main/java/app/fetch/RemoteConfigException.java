package app.fetch;

/**
 * Base for the fetch exceptions here; both constructors pass straight to nd.j_2.
 */
public class RemoteConfigException extends nd.j_2 {
    public RemoteConfigException(String message) {
        super(message);
    }

    public RemoteConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
