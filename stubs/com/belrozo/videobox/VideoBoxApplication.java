// Stand-in for the meeting SDK's application class (com.belrozo.videobox.VideoBoxApplication), which no registry
// serves: the running application.
package com.belrozo.videobox;

import android.content.Context;

import us.zoom.proguard.AppContextHolder;

public class VideoBoxApplication {
    public static Context getNonNullInstance() {
        return AppContextHolder.getInstance();
    }
}
