// Stand-in for Google sign-in hints (play-services-auth, com.google.android.gms.auth.api.credentials.Credentials):
// the entry to the credentials client. play-services-auth does not run without Google Play services.
package com.google.android.gms.auth.api.credentials;

import android.app.Activity;

public final class Credentials {

    private Credentials() {
    }

    public static CredentialsClient getClient(Activity activity) {
        return new CredentialsClient(activity);
    }
}
