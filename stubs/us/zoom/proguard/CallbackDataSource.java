// Stand-in for the meeting SDK's native callback source (us.zoom.proguard.CallbackDataSource), which no registry
// serves: keeps the face makeup listeners (the SDK's native part, absent here, would call them).
package us.zoom.proguard;

import java.util.LinkedHashSet;
import java.util.Set;

public class CallbackDataSource {
    private final Set<FaceMakeupCallback> listeners = new LinkedHashSet<>();

    public void addListener(FaceMakeupCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(FaceMakeupCallback listener) {
        listeners.remove(listener);
    }

    public void register(FaceMakeupCallback listener) {
        listeners.add(listener);
    }

    public void unregister(FaceMakeupCallback listener) {
        listeners.remove(listener);
    }
}
