/*
 * Base callback whose onStateChanged does nothing unless a subclass overrides it.
 */
package cast.framework;

import com.google.android.gms.cast.SessionState;

public abstract class StateCallback {
    public void onStateChanged(int i, SessionState sessionState) {
    }
}
