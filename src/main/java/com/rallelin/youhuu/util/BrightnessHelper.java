/*
 * Reads and applies a screen brightness that is stored on a 0-240 scale, dividing by 240 to get
 * the 0 to 1 fraction that Android window brightness expects.
 */
package com.rallelin.youhuu.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class BrightnessHelper {

    public static float screenBrightness(Context context) {
        PreferenceStore preferenceStore = new PreferenceStore(context);


        // Example: a stored 120 gives 0.5, and a stored 240 gives full brightness.
        return preferenceStore.getFloatData("brightness") / 240f;

    }

    /**
     * Applies a brightness stored on the same 0-240 scale to the activity's window.
     */
    public static void setBrightness(Activity activity, Float value) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.screenBrightness = value / 240f;
        activity.getWindow().setAttributes(layoutParams);
    }

}
