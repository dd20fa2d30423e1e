// Stand-in for the Google Cast API (play-services-cast, com.google.android.gms.cast.MediaMetadata):
// the title and other fields of media sent to a receiver. play-services-cast is not served here.
package com.google.android.gms.cast;

import android.os.Bundle;

public class MediaMetadata {

    private final int mediaType;
    private final Bundle values = new Bundle();

    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    public void putString(String key, String value) {
        values.putString(key, value);
    }

    public String getString(String key) {
        return values.getString(key);
    }

    public int getMediaType() {
        return mediaType;
    }
}
