// Stand-in for Google Play services (play-services-base, com.google.android.gms.common.api.Api):
// the name of an API that a GoogleApiClient is built with. play-services-base is not served here.
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
