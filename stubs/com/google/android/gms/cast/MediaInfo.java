// Stand-in for the Google Cast API (play-services-cast, com.google.android.gms.cast.MediaInfo):
// the media a receiver is asked to load. play-services-cast is not served here.
package com.google.android.gms.cast;

/**
 * Unlike the Cast library's MediaInfo, content type, stream type and metadata are stored without
 * getters; only the content id reads back.
 */
public class MediaInfo {

    private final String contentId;
    private String contentType;
    private int streamType;
    private MediaMetadata metadata;

    private MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public static class Builder {
        private final MediaInfo info;

        public Builder(String contentId) {
            info = new MediaInfo(contentId);
        }

        public Builder setContentType(String contentType) {
            info.contentType = contentType;
            return this;
        }

        public Builder setStreamType(int streamType) {
            info.streamType = streamType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            info.metadata = metadata;
            return this;
        }

        public MediaInfo build() {
            return info;
        }
    }
}
