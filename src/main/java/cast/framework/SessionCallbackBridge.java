/*
 * Adapts an AppState to SessionCallbacks. Each callback forwards its Bundle or flag straight to
 * the matching AppState method, and getTimestamp returns the session's value unchanged. getWrapper
 * wraps the AppState itself, not this bridge, so whoever unwraps it gets the session object.
 */
package cast.framework;

import android.os.Bundle;

import dynamic.IObjectWrapper;
import dynamic.ObjectWrapper;

final class SessionCallbackBridge extends SessionCallbacks {
    /**
     * Every callback delegates to this session. It is set once in the constructor.
     */
    final AppState session;

    @Override
    public final void restoreState(Bundle bundle) {
        this.session.restore(bundle);
    }

    @Override
    public final long getTimestamp() {
        return this.session.getTimestamp();
    }

    @Override
    public final IObjectWrapper getWrapper() {
        return ObjectWrapper.wrap(this.session);
    }

    @Override
    public final void saveState(Bundle bundle) {
        this.session.save(bundle);
    }

    @Override
    public final void updateState(Bundle bundle) {
        this.session.update(bundle);
    }

    @Override
    public final void loadState(Bundle bundle) {
        this.session.load(bundle);
    }

    @Override
    public final void applyState(Bundle bundle) {
        this.session.apply(bundle);
    }

    @Override
    public final void setActive(boolean active) {
        this.session.setActive(active);
    }

    SessionCallbackBridge(AppState session, ConstructorMarker marker) {
        this.session = session;
    }
}
