/*
 * Typed listener for session lifecycle events: starting, started, start failed, resuming, resumed,
 * resume failed, suspended, ending and ended. TypedSessionCallback calls it only for sessions of
 * its chosen class.
 */
package cast.framework;

public interface SessionListener<T extends AppState> {
    void onSessionEnded(T session);

    void onSessionEnding(T session, int reason);

    void onSessionResumeFailed(T session, int reason);

    void onSessionResumed(T session, boolean wasSuspended);

    void onSessionResuming(T session, int reason);

    void onSessionStartFailed(T session, String error);

    void onSessionStarted(T session);

    void onSessionStarting(T session, String id);

    void onSessionSuspended(T session, int reason);
}
