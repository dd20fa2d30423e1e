// Stand-in for the meeting SDK's GL view wrapper (us.zoom.common.render.views.GLViewWrapper), which no registry
// serves: the view a renderer draws into (no GL surface here).
package us.zoom.common.render.views;

import android.view.View;

public class GLViewWrapper {
    final View view;

    public GLViewWrapper(View view) {
        this.view = view;
    }
}
