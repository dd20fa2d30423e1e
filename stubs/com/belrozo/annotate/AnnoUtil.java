// Stand-in for the meeting SDK's annotation helper (com.belrozo.annotate.AnnoUtil), which no registry serves: a
// tablet is a screen at least 600dp wide at its narrowest.
package com.belrozo.annotate;

import android.content.Context;

public class AnnoUtil {
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
