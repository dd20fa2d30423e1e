// Stand-in for ThinDownloadManager (com.thin.downloadmanager): the listener of one download.
// The library is not served by Maven Central.
package com.thin.downloadmanager;

/** Called on the main thread as the download goes on, and once when it ends. */
public interface DownloadStatusListenerV1 {

    void onDownloadComplete(DownloadRequest downloadRequest);

    void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage);

    void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress);
}
