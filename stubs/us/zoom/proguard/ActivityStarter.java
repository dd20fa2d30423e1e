// Stand-in for the meeting SDK's activity starter (us.zoom.proguard.ActivityStarter), which no registry serves.
package us.zoom.proguard;

import android.app.Activity;
import android.content.Intent;

public class ActivityStarter {
    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
