// Stand-in for the meeting SDK's drafts usage tracking (us.zoom.proguard.PXMDraftTracking), which no registry
// serves: events go to the log.
package us.zoom.proguard;

import android.content.Context;
import android.util.Log;

/**
 * Writes each drafts event name to the debug log under one tag; the Context argument is never
 * used.
 */
public class PXMDraftTracking {
    private static void track(String event) {
        Log.d("PXMDraftTracking", event);
    }

    public static void trackSelectDraft(Context context) {
        track("select draft");
    }

    public static void trackSelectDraftsMode(Context context) {
        track("select drafts mode");
    }

    public static void trackDeleteAll(Context context) {
        track("delete all");
    }

    public static void trackDeleteSelected(Context context) {
        track("delete selected");
    }

    public static void trackEditDraft(Context context) {
        track("edit draft");
    }

    public static void trackScheduleDraft(Context context) {
        track("schedule draft");
    }

    public static void trackSendNow(Context context) {
        track("send now");
    }

    public static void trackDeleteDraft(Context context) {
        track("delete draft");
    }
}
