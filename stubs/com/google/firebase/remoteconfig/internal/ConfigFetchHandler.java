// Stand-in for Firebase Remote Config (firebase-config, com.google.firebase.remoteconfig.internal.ConfigFetchHandler),
// which no registry here serves: only the default minimum interval between fetches, which app.fetch.FetchSettings
// starts its builder with.
package com.google.firebase.remoteconfig.internal;

import java.util.concurrent.TimeUnit;

public class ConfigFetchHandler {
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = TimeUnit.HOURS.toSeconds(12);
}
