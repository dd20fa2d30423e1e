// Stand-in for Firebase Performance (com.google.firebase.perf.network.FirebasePerfOkHttpClient).
// The served library needs a Firebase project and its servers; here calls are not measured and
// run unchanged.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
