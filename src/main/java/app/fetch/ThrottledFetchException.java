/*
 * Remote config exception that records a throttle end time; the one-argument constructor supplies
 * a fixed default message.
 */
package app.fetch;

public class ThrottledFetchException extends RemoteConfigException {
    private final long throttleEndTime;

    public ThrottledFetchException(long throttleEndTime) {
        this("Fetch was throttled.", throttleEndTime);
    }

    public ThrottledFetchException(String message, long throttleEndTime) {
        super(message);
        this.throttleEndTime = throttleEndTime;
    }
}
