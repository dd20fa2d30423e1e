// Stand-in for the meeting SDK's toast helper (us.zoom.proguard.ToastUtil), which no registry serves: shows the
// text in a toast on the application's context (no toast for empty text).
package us.zoom.proguard;

import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {
    public static void show(CharSequence text, int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(AppContextHolder.getInstance(), text, duration).show();
    }

    public static void showToast(CharSequence text, int duration) {
        show(text, duration);
    }

    public static void show(int textRes, int duration) {
        show(AppContextHolder.getInstance().getString(textRes), duration);
    }

    public static void showToastRes(int textRes, int duration) {
        show(textRes, duration);
    }

    public static void showToast(int textRes, int duration) {
        show(AppContextHolder.getInstance().getString(textRes), duration);
    }
}
