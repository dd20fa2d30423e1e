package app.fetch;

/**
 * Base for the fetch exceptions here; both constructors pass straight to FirebaseException.
 */
public class RemoteConfigException extends com.google.firebase.FirebaseException {
    public RemoteConfigException(String message) {
        super(message);
    }

    public RemoteConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
