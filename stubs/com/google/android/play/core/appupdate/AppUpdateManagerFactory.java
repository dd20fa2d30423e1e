// Stand-in for Play Core in-app updates (com.google.android.play.core.appupdate): makes the
// AppUpdateManager. There is no Play Store here (see AppUpdateManager).
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {

    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
