// Stand-in for the Google Cast API (play-services-cast, com.google.android.gms.cast.CastMediaControlIntent):
// the media-route category of a Cast receiver application. play-services-cast is not served here.
package com.google.android.gms.cast;

public final class CastMediaControlIntent {

    private CastMediaControlIntent() {
    }

    public static String categoryForCast(String applicationId) {
        return "com.google.android.gms.cast.CATEGORY_CAST/" + applicationId;
    }
}
