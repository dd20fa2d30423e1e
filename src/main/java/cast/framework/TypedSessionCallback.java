/*
 * Filters session events by type. Each of the nine callbacks unwraps its IObjectWrapper into an
 * AppState, casts it to sessionClass and passes it to the SessionListener, with the other argument
 * unchanged. An event is dropped silently when the unwrapped object is not an instance of
 * sessionClass or when the listener is null. A null object is always dropped, since
 * isInstance(null) is false. getWrapper exposes the listener, not this callback.
 */
package cast.framework;

import android.os.RemoteException;

import dynamic.IObjectWrapper;
import dynamic.ObjectWrapper;

public final class TypedSessionCallback<T extends AppState> extends CastListenerStub {
    /**
     * May be null. In that case every callback returns without doing anything.
     */
    private final SessionListener<T> listener;
    /**
     * Decides which sessions reach the listener. Instances of its subclasses also pass isInstance.
     */
    private final Class<T> sessionClass;

    @Override
    public final void onSessionStarted(IObjectWrapper wrapper) throws RemoteException {
        // An unwrapped object that is not an AppState throws ClassCastException here, before the
        // check below. That check only narrows the type to sessionClass.
        AppState state = (AppState) ObjectWrapper.unwrap(wrapper);
        // For example, with sessionClass set to one AppState subclass, events for other subclasses
        // are skipped.
        if (this.sessionClass.isInstance(state) && this.listener != null) {
            this.listener.onSessionStarted(this.sessionClass.cast(state));
        }
    }

    @Override
    public final void onSessionStarting(IObjectWrapper wrapper, String str) throws RemoteException {
        // str is passed through as the listener's id argument.
        AppState state = (AppState) ObjectWrapper.unwrap(wrapper);
        if (this.sessionClass.isInstance(state) && this.listener != null) {
            this.listener.onSessionStarting(this.sessionClass.cast(state), str);
        }
    }

    @Override
    public final void onSessionSuspended(IObjectWrapper wrapper, int reason) throws RemoteException {
        AppState state = (AppState) ObjectWrapper.unwrap(wrapper);
        if (this.sessionClass.isInstance(state) && this.listener != null) {
            this.listener.onSessionSuspended(this.sessionClass.cast(state), reason);
        }
    }

    @Override
    public final void onSessionEnding(IObjectWrapper wrapper, int reason) throws RemoteException {
        AppState state = (AppState) ObjectWrapper.unwrap(wrapper);
        if (this.sessionClass.isInstance(state) && this.listener != null) {
            this.listener.onSessionEnding(this.sessionClass.cast(state), reason);
        }
    }

    @Override
    public final void onSessionResuming(IObjectWrapper wrapper, int reason) throws RemoteException {
        AppState state = (AppState) ObjectWrapper.unwrap(wrapper);
        if (this.sessionClass.isInstance(state) && this.listener != null) {
            this.listener.onSessionResuming(this.sessionClass.cast(state), reason);
        }
    }

    @Override
    public final void onSessionStartFailed(IObjectWrapper wrapper, String str) throws RemoteException {
        // str reaches the listener as its error argument.
        AppState state = (AppState) ObjectWrapper.unwrap(wrapper);
        if (this.sessionClass.isInstance(state) && this.listener != null) {
            this.listener.onSessionStartFailed(this.sessionClass.cast(state), str);
        }
    }

    @Override
    public final void onSessionResumed(IObjectWrapper wrapper, boolean wasSuspended) throws RemoteException {
        AppState sessionObject = (AppState) ObjectWrapper.unwrap(wrapper);
        // Same filter as the other callbacks. wasSuspended passes through unchanged.
        if (this.sessionClass.isInstance(sessionObject) && this.listener != null) {
            this.listener.onSessionResumed(this.sessionClass.cast(sessionObject), wasSuspended);
        }
    }

    @Override
    public final void onSessionEnded(IObjectWrapper wrapper) throws RemoteException {
        AppState sessionObject = (AppState) ObjectWrapper.unwrap(wrapper);
        if (this.sessionClass.isInstance(sessionObject) && this.listener != null) {
            this.listener.onSessionEnded(this.sessionClass.cast(sessionObject));
        }
    }

    @Override
    public final void onSessionResumeFailed(IObjectWrapper wrapper, int reason) throws RemoteException {
        AppState sessionObject = (AppState) ObjectWrapper.unwrap(wrapper);
        if (this.sessionClass.isInstance(sessionObject) && this.listener != null) {
            this.listener.onSessionResumeFailed(this.sessionClass.cast(sessionObject), reason);
        }
    }

    public TypedSessionCallback(SessionListener<T> listener, Class<T> sessionClass) {
        this.listener = listener;
        this.sessionClass = sessionClass;
    }

    @Override
    public final IObjectWrapper getWrapper() {
        // Wraps the listener as given, even when it is null.
        return ObjectWrapper.wrap(this.listener);
    }
}
