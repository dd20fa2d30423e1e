// Stand-in for the meeting SDK's keyboard helper (us.zoom.proguard.KeyboardUtils), which no registry serves: hides
// the soft keyboard from the activity's window.
package us.zoom.proguard;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    public static void hideKeyboard(Activity activity) {
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard != null && activity.getWindow() != null) {
            keyboard.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
