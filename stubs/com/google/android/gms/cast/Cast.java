// Stand-in for the Google Cast API (play-services-cast, com.google.android.gms.cast.Cast): launching
// a receiver application and its message channels. There is no Cast device here, so every call
// answers that no device is connected. play-services-cast is not served here.
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

/**
 * Offers the Cast entry points with no receiver behind them. Launching or stopping resolves at
 * once with the not-connected status, and adding or removing message callbacks throws IOException.
 * The library instead does these on the connected Cast device through the client.
 */
public final class Cast {

    public static final Api<CastOptions> API = new Api<>("Cast.API");

    public static final CastApi CastApi = new CastApi() {
        @Override
        public PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, String applicationId,
                boolean relaunchIfRunning) {
            return PendingResult.of(new ApplicationConnectionResult() {
                @Override
                public Status getStatus() {
                    return notConnected();
                }

                @Override
                public ApplicationMetadata getApplicationMetadata() {
                    return null;
                }

                @Override
                public String getApplicationStatus() {
                    return null;
                }

                @Override
                public String getSessionId() {
                    return null;
                }

                @Override
                public boolean getWasLaunched() {
                    return false;
                }
            });
        }

        @Override
        public PendingResult<Status> stopApplication(GoogleApiClient client) {
            return PendingResult.of(notConnected());
        }

        @Override
        public void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, MessageReceivedCallback callbacks)
                throws IOException {
            throw new IOException("No Cast device is connected");
        }

        @Override
        public void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) throws IOException {
            throw new IOException("No Cast device is connected");
        }
    };

    private Cast() {
    }

    static Status notConnected() {
        return new Status(CommonStatusCodes.API_NOT_CONNECTED, "No Cast device is connected");
    }

    public interface CastApi {
        PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, String applicationId,
                boolean relaunchIfRunning);

        PendingResult<Status> stopApplication(GoogleApiClient client);

        void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, MessageReceivedCallback callbacks)
                throws IOException;

        void removeMessageReceivedCallbacks(GoogleApiClient client, String namespace) throws IOException;
    }

    public interface ApplicationConnectionResult extends Result {
        ApplicationMetadata getApplicationMetadata();

        String getApplicationStatus();

        String getSessionId();

        boolean getWasLaunched();
    }

    /** Facts about a receiver application; none is ever launched here. */
    public static final class ApplicationMetadata {
        /**
         * Unlike the library's class, which reports the receiver app's id and name, this one has
         * no getters and cannot be built, so a launch result holds only null.
         */
        private ApplicationMetadata() {
        }
    }

    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }

    public static class Listener {
        public void onApplicationDisconnected(int statusCode) {
        }

        public void onApplicationStatusChanged() {
        }

        public void onVolumeChanged() {
        }
    }

    public static final class CastOptions {
        final CastDevice castDevice;
        final Listener listener;

        private CastOptions(CastDevice castDevice, Listener listener) {
            this.castDevice = castDevice;
            this.listener = listener;
        }

        public static Builder builder(CastDevice castDevice, Listener listener) {
            return new Builder(castDevice, listener);
        }

        public static final class Builder {
            private final CastDevice castDevice;
            private final Listener listener;

            Builder(CastDevice castDevice, Listener listener) {
                this.castDevice = castDevice;
                this.listener = listener;
            }

            public CastOptions build() {
                return new CastOptions(castDevice, listener);
            }
        }
    }
}
