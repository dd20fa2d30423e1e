// Stand-in for the meeting SDK's cloud document annotation view (com.belrozo.annotate.newannoview
// .ZmNewAnnoCloudView), which no registry serves: the panel where the shared cloud document shows (the native
// annotation engine that draws on it is absent); stopping annotation clears its drawing state.
package com.belrozo.annotate.newannoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZmNewAnnoCloudView extends FrameLayout {
    private boolean annotating;

    public ZmNewAnnoCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onAnnoStop() {
        annotating = false;
    }
}
