// Stand-in for the Truecaller SDK (com.truecaller.android.sdk), not served by Maven Central. The
// profile comes from the Truecaller app, which is not installed here: the SDK is never usable, and
// a profile request fails with ERROR_TYPE_TRUECALLER_NOT_INSTALLED. No profile is ever returned.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class TruecallerSDK {

    private static TruecallerSDK instance;

    private final TruecallerSdkScope scope;

    private TruecallerSDK(TruecallerSdkScope scope) {
        this.scope = scope;
    }

    public static synchronized void init(TruecallerSdkScope scope) {
        instance = new TruecallerSDK(scope);
    }

    public static synchronized TruecallerSDK getInstance() {
        if (instance == null) {
            throw new RuntimeException("Please call init() on TruecallerSDK first");
        }
        return instance;
    }

    public boolean isUsable() {
        return false;
    }

    public void getUserProfile(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() ->
                scope.callback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_TRUECALLER_NOT_INSTALLED)));
    }

    /** Results of the Truecaller screen; it is never opened here, so no result is this SDK's. */
    public boolean onActivityResultObtained(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
