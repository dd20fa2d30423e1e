// Stand-in for the meeting SDK's video effects event emitter (us.zoom.proguard.VideoEffectsEmitter), which no
// registry serves: keeps the listeners, under either pair of names the SDK's screens use.
package us.zoom.proguard;

import java.util.LinkedHashSet;
import java.util.Set;

public class VideoEffectsEmitter {
    private final Set<VideoFilterItemListener> listeners = new LinkedHashSet<>();

    public void addListener(VideoFilterItemListener listener) {
        listeners.add(listener);
    }

    public void removeListener(VideoFilterItemListener listener) {
        listeners.remove(listener);
    }

    public void register(VideoFilterItemListener listener) {
        listeners.add(listener);
    }

    public void unregister(VideoFilterItemListener listener) {
        listeners.remove(listener);
    }
}
