// Stand-in for Google sign-in hints (play-services-auth, com.google.android.gms.auth.api.credentials.CredentialsClient):
// the hint picker. Its screen belongs to Google Play services, which are not here: the intent it
// gives names that screen, which no app on this machine handles, so no hint is ever chosen.
package com.google.android.gms.auth.api.credentials;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

public class CredentialsClient {

    private static final String ACTION_HINT_PICKER = "com.google.android.gms.auth.api.credentials.PICKER";

    private final Activity activity;

    CredentialsClient(Activity activity) {
        this.activity = activity;
    }

    public PendingIntent getHintPickerIntent(HintRequest request) {
        Intent intent = new Intent(ACTION_HINT_PICKER).setPackage("com.google.android.gms");
        return PendingIntent.getActivity(activity, 2000, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
