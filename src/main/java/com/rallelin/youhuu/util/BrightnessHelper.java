package com.rallelin.youhuu.util;

import android.content.Context;

public class BrightnessHelper {

    public static float screenBrightness(Context context) {
        PreferenceStore preferenceStore = new PreferenceStore(context);


        // Scales the stored "brightness" value by 240, e.g. 120 gives 0.5.
        return preferenceStore.getFloatData("brightness") / (float) 240;

    }

}
