// Stand-in for Play Core in-app updates (com.google.android.play.core.appupdate): what the Play
// Store knows of a newer version. There is no Play Store here, so no update is ever available.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {

    /** UpdateAvailability.UPDATE_NOT_AVAILABLE */
    static final int UPDATE_NOT_AVAILABLE = 1;

    private final int updateAvailability;

    AppUpdateInfo(int updateAvailability) {
        this.updateAvailability = updateAvailability;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    /** Days since the Play Store learned of the update; null as there is none. */
    public Integer clientVersionStalenessDays() {
        return null;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return false;
    }
}
