// Stand-in for the Google Cast API (play-services-cast, com.google.android.gms.cast.RemoteMediaPlayer):
// plays media on a Cast receiver. There is no Cast device here: nothing is playing, and every
// command answers that no device is connected. play-services-cast is not served here.
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class RemoteMediaPlayer implements Cast.MessageReceivedCallback {

    public interface OnStatusUpdatedListener {
        void onStatusUpdated();
    }

    public interface OnMetadataUpdatedListener {
        void onMetadataUpdated();
    }

    public interface MediaChannelResult extends Result {
    }

    private OnStatusUpdatedListener statusUpdatedListener;
    private OnMetadataUpdatedListener metadataUpdatedListener;

    public RemoteMediaPlayer() {
    }

    public void setOnStatusUpdatedListener(OnStatusUpdatedListener listener) {
        statusUpdatedListener = listener;
    }

    public void setOnMetadataUpdatedListener(OnMetadataUpdatedListener listener) {
        metadataUpdatedListener = listener;
    }

    public String getNamespace() {
        return "urn:x-cast:com.google.cast.media";
    }

    /** No media has been loaded, so there is no status. */
    public MediaStatus getMediaStatus() {
        return null;
    }

    public long getApproximateStreamPosition() {
        return 0;
    }

    public long getStreamDuration() {
        return 0;
    }

    public PendingResult<MediaChannelResult> load(GoogleApiClient client, MediaInfo mediaInfo, boolean autoplay) {
        return notConnected();
    }

    public PendingResult<MediaChannelResult> play(GoogleApiClient client) {
        return notConnected();
    }

    public PendingResult<MediaChannelResult> pause(GoogleApiClient client) {
        return notConnected();
    }

    public PendingResult<MediaChannelResult> seek(GoogleApiClient client, long position) {
        return notConnected();
    }

    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
    }

    private static PendingResult<MediaChannelResult> notConnected() {
        final Status status = Cast.notConnected();
        return PendingResult.of(new MediaChannelResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        });
    }
}
