// Stand-in for the meeting SDK's preference store (us.zoom.libtools.storage.PreferenceUtil), which no registry
// serves: values kept in the application's shared preferences.
package us.zoom.libtools.storage;

import android.content.Context;
import android.content.SharedPreferences;

import us.zoom.proguard.AppContextHolder;

public class PreferenceUtil {
    private static SharedPreferences preferences() {
        return AppContextHolder.getInstance().getSharedPreferences("zm_preferences", Context.MODE_PRIVATE);
    }

    public static boolean readBooleanValue(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static void saveBooleanValue(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
