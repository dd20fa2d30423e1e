// Stand-in for the meeting SDK's per-user preference keys (us.zoom.proguard.PreferenceKeyUtils), which no registry
// serves: the key followed by the signed-in chat user's id.
package us.zoom.proguard;

import android.content.Context;

public class PreferenceKeyUtils {
    public static String getUserKey(String key, Context context) {
        return key + "_" + AppContextHolder.getMessengerInst().getZoomMessenger().getMyself().getJid();
    }
}
