// Stand-in for the meeting SDK's chat app shortcut helper (us.zoom.proguard.ChatAppShortcutUtils), which no
// registry serves: chat apps have no shortcut pictures here (empty).
package us.zoom.proguard;

import android.content.Context;

public class ChatAppShortcutUtils {
    public static String getChatAppShortCutPicture(Context context, Object chatApp) {
        return ChatAppPictureHelper.getShortCutPicture(context, chatApp);
    }
}
