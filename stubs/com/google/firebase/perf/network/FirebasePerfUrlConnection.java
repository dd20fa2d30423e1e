// Stand-in for Firebase Performance (com.google.firebase.perf.network.FirebasePerfUrlConnection).
// The served library needs a Firebase project and its servers; here connections are not measured
// and go through unchanged.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) throws IOException {
        return connection;
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
