// Stand-in for the meeting SDK's application context holder (us.zoom.proguard.AppContextHolder), which no
// registry serves: the running application.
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
}
