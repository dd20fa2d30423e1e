// Stand-in for the meeting SDK's chat app picture helper (us.zoom.proguard.ChatAppPictureHelper), which no
// registry serves: chat apps have no shortcut pictures here (empty).
package us.zoom.proguard;

import android.content.Context;

public class ChatAppPictureHelper {
    public static String getShortCutPicture(Context context, Object chatApp) {
        return "";
    }
}
