// Stand-in for the meeting SDK's application context holder (us.zoom.proguard.AppContextHolder), which no
// registry serves: the running application, and the chat instance.
package us.zoom.proguard;

import android.content.Context;

public class AppContextHolder {
    public static Context getInstance() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static final ZoomInstance messengerInst = new ZoomInstance();

    /** The chat instance the SDK's chat screens share. */
    public static ZoomInstance getMessengerInst() {
        return messengerInst;
    }
}
