// Stand-in for Google Play services (play-services-base, com.google.android.gms.common.api.PendingResult):
// the result of a call to a Google Play service, given to a callback. play-services-base is not served here.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public abstract class PendingResult<R extends Result> {

    public abstract void setResultCallback(ResultCallback<? super R> callback);

    /** A result that is already known; the callback gets it on the main thread. */
    public static <R extends Result> PendingResult<R> of(final R result) {
        return new PendingResult<R>() {
            @Override
            public void setResultCallback(final ResultCallback<? super R> callback) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
            }
        };
    }
}
