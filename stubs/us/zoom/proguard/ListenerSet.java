// The listener list shared by the meeting SDK's callback stand-ins (video effects, face makeup, key service):
// screens add and remove their listener, under either pair of names the SDK's screens use, and an answer reaches
// every listener added.
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Consumer;

public class ListenerSet<L> {
    private final Set<L> listeners = new LinkedHashSet<>();

    public void addListener(L listener) {
        listeners.add(listener);
    }

    public void removeListener(L listener) {
        listeners.remove(listener);
    }

    public void register(L listener) {
        listeners.add(listener);
    }

    public void unregister(L listener) {
        listeners.remove(listener);
    }

    /** Hands an answer to every listener (a copy of the list: a listener may remove itself). */
    public void dispatch(Consumer<L> answer) {
        new ArrayList<>(listeners).forEach(answer);
    }
}
