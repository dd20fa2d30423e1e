package com.rallelin.youhuu.util;

import android.net.Uri;

import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the video and thumbnail downloads of the app on one download manager and remembers the
 * running request of each id, so that a screen opened later can follow it.
 * Files are written as <external cache>/<id>.encrypt by every caller.
 */
public class DownloadHelper {

    private static ThinDownloadManager downloadManager;
    private static final Map<String, DownloadRequest> requests = new HashMap<>();

    public static synchronized DownloadRequest startDownload(String id, String path, String url) {
        if (downloadManager == null) {
            downloadManager = new ThinDownloadManager();
        }
        DownloadRequest request = new DownloadRequest(Uri.parse(url))
                .setDestinationURI(Uri.parse(path))
                .setDeleteDestinationFileOnFailure(true);
        requests.put(id, request);
        downloadManager.add(request);
        return request;
    }

    /**
     * @return 0 while a download of this id runs, -1 when its file is already there, 1 when it can
     * be started.
     */
    public static synchronized int checkForDownload(String id) {
        if (requests.containsKey(id)) {
            return 0;
        }
        File file = new File(MyApplication.getInstance().getExternalCacheDir(), id + ".encrypt");
        if (file.exists()) {
            return -1;
        }
        return 1;
    }

    public static synchronized DownloadRequest getDownloadRequest(String id) {
        return requests.get(id);
    }

    /**
     * Forgets the request of this id. With deleteFile (a failed or cancelled download) the request
     * is cancelled and the partial file at path removed.
     */
    public static synchronized void deleteFromMap(String id, String path, boolean deleteFile) {
        DownloadRequest request = requests.remove(id);
        if (deleteFile) {
            if (request != null && downloadManager != null) {
                downloadManager.cancel(request.getDownloadId());
            }
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
