// Stand-in for androidx.mediarouter (MediaRouteButton): the button that lists the media routes
// (Cast devices) to choose from. None is ever found here, so a tap only says so.
// androidx.mediarouter is not served by Maven Central.
package androidx.mediarouter.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.mediarouter.media.MediaRouteSelector;

public class MediaRouteButton extends View {

    private MediaRouteSelector routeSelector;

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> Toast.makeText(getContext(), "No Cast devices found", Toast.LENGTH_SHORT).show());
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        routeSelector = selector;
    }
}
