package com.rallelin.youhuu.util;

import android.content.Context;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Wraps an activity's base context with ViewPump, so that views inflated by the activity pass
 * through ViewPump's interceptors.
 */
public class ContextWrapperHelper {

    public static Context wrap(Context base) {
        return ViewPumpContextWrapper.wrap(base);
    }
}
