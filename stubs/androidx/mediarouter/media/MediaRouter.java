// Stand-in for androidx.mediarouter (MediaRouter): finds media routes (Cast devices and the like)
// and tells the app when one is selected. No route is ever found here, so the callbacks never run.
// androidx.mediarouter is not served by Maven Central.
package androidx.mediarouter.media;

import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MediaRouter {

    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1;

    private static MediaRouter instance;

    private final Map<Callback, MediaRouteSelector> callbacks = new LinkedHashMap<>();

    private MediaRouter() {
    }

    public static synchronized MediaRouter getInstance(Context context) {
        if (instance == null) {
            instance = new MediaRouter();
        }
        return instance;
    }

    /** Starts looking for routes of the selector's kinds; none is found here. */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        callbacks.put(callback, selector);
    }

    /** Leaves the selected route; as no route is ever selected here, there is nothing to leave. */
    public void unselect(int reason) {
    }

    public abstract static class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }

    public static class RouteInfo {
        private final Bundle extras = new Bundle();

        private RouteInfo() {
        }

        public Bundle getExtras() {
            return extras;
        }
    }
}
