// Stand-in for the meeting SDK's link opener (us.zoom.proguard.LinkOpener), which no registry serves: opens the
// link in the app the system picks.
package us.zoom.proguard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class LinkOpener {
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
