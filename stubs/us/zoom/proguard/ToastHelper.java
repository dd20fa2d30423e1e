// Stand-in for the meeting SDK's toast helper (us.zoom.proguard.ToastHelper), which no registry serves: as ToastUtil.
package us.zoom.proguard;

public class ToastHelper {
    public static void show(CharSequence text, int duration) {
        ToastUtil.show(text, duration);
    }
}
