/*
 * Immutable pair of fetch settings made through the nested Builder. The builder starts from
 * defaults, each setter rejects a negative value with IllegalArgumentException and returns the
 * builder for chaining, and build() copies both current values into a new instance.
 */
package app.fetch;

public class FetchSettings {
    private final long fetchTimeout;
    private final long minimumFetchInterval;

    public static class Builder {
        private long fetchTimeout = 60L;
        private long minimumFetchInterval = com.google.firebase.remoteconfig.internal.ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;

        public Builder setFetchTimeout(long timeout) throws IllegalArgumentException {
            // Zero is accepted and only negatives throw, so a thrown call leaves the earlier value
            // in the builder.
            if (timeout >= 0) {
                this.fetchTimeout = timeout;
                return this;
            }
            throw new IllegalArgumentException(String.format("Fetch connection timeout has to be a non-negative number. %d is an invalid argument", timeout));
        }

        public Builder setMinimumFetchInterval(long interval) {
            if (interval >= 0) {
                this.minimumFetchInterval = interval;
                return this;
            }
            throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. " + interval + " is an invalid argument");
        }

        public FetchSettings build() {
            return new FetchSettings(this);
        }
    }

    private FetchSettings(Builder builder) {
        this.fetchTimeout = builder.fetchTimeout;
        this.minimumFetchInterval = builder.minimumFetchInterval;
    }
}
