// Stand-in for the Google Cast API (play-services-cast, com.google.android.gms.cast.CastDevice):
// a Cast receiver device. No Cast device is ever found here. play-services-cast is not served here.
package com.google.android.gms.cast;

import android.os.Bundle;

public class CastDevice {

    private static final String EXTRA_DEVICE_ID = "com.google.android.gms.cast.EXTRA_CAST_DEVICE_ID";

    private final String deviceId;

    private CastDevice(String deviceId) {
        this.deviceId = deviceId;
    }

    /** The device a media route's extras name, or null if they name none. */
    public static CastDevice getFromBundle(Bundle extras) {
        if (extras == null || extras.getString(EXTRA_DEVICE_ID) == null) {
            return null;
        }
        return new CastDevice(extras.getString(EXTRA_DEVICE_ID));
    }

    public String getDeviceId() {
        return deviceId;
    }
}
