// Stand-in for the meeting SDK's mainboard (com.belrozo.videobox.mainboard.Mainboard), which no registry serves:
// it is initialized once the meeting SDK (stand-in: us.zoom.sdk.ZoomSDK) is.
package com.belrozo.videobox.mainboard;

import us.zoom.sdk.ZoomSDK;

public class Mainboard {
    private static final Mainboard MAINBOARD = new Mainboard();

    public static Mainboard getMainboard() {
        return MAINBOARD;
    }

    public boolean isInitialized() {
        return ZoomSDK.getInstance().isInitialized();
    }
}
