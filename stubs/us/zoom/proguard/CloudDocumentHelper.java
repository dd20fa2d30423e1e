// Stand-in for the meeting SDK's cloud document helper (us.zoom.proguard.CloudDocumentHelper), which no registry
// serves: the cloud document engine is native and absent, so these calls have nothing to tell it.
package us.zoom.proguard;

import android.app.Activity;

public class CloudDocumentHelper {
    public static void updateDocStatus(Activity activity, String docId, Integer status) {
    }

    public static void handleActiveSourceChanged() {
    }

    public static void onCloudDocumentPause() {
    }

    public static void onCloudDocumentResume() {
    }
}
