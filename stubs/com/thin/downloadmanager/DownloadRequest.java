// Stand-in for ThinDownloadManager (com.thin.downloadmanager): one download of a URL to a file.
// The library is not served by Maven Central.
package com.thin.downloadmanager;

import android.net.Uri;

/** What to download and where; ThinDownloadManager.add runs it and gives it its id. */
public class DownloadRequest {

    private final Uri uri;
    private Uri destinationUri;
    private boolean deleteDestinationFileOnFailure = true;
    private volatile DownloadStatusListenerV1 statusListener;
    private int downloadId;
    private volatile boolean cancelled;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setDestinationURI(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setDeleteDestinationFileOnFailure(boolean deleteOnFailure) {
        this.deleteDestinationFileOnFailure = deleteOnFailure;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    public int getDownloadId() {
        return downloadId;
    }

    Uri getUri() {
        return uri;
    }

    Uri getDestinationURI() {
        return destinationUri;
    }

    boolean getDeleteDestinationFileOnFailure() {
        return deleteDestinationFileOnFailure;
    }

    DownloadStatusListenerV1 getStatusListener() {
        return statusListener;
    }

    void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    boolean isCancelled() {
        return cancelled;
    }

    void cancel() {
        cancelled = true;
    }
}
