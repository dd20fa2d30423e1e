// Stand-in for the meeting SDK's app core (com.belrozo.videobox.ptapp.ZmPTApp), which no registry serves: its
// login part; with no account server here, the web sign-on holds once the meeting SDK (stand-in: ZoomSDK) is up.
package com.belrozo.videobox.ptapp;

import us.zoom.sdk.ZoomSDK;

public class ZmPTApp {
    private static final ZmPTApp INSTANCE = new ZmPTApp();
    private final LoginApp loginApp = new LoginApp();

    public static ZmPTApp getInstance() {
        return INSTANCE;
    }

    public LoginApp getLoginApp() {
        return loginApp;
    }

    public static class LoginApp {
        public boolean isWebSignedOn() {
            return ZoomSDK.getInstance().isInitialized();
        }
    }
}
