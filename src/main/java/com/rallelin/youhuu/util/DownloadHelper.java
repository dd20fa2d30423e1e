package com.rallelin.youhuu.util;

import android.net.Uri;

import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.category.Video;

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

    /**
     * Re-keys a screen's running downloads, held by list position, to the positions of the same
     * videos in its reloaded list. A video no longer listed loses its entry.
     */
    public static void followReload(Map<Integer, DownloadRequest> byPosition, List<Video> before, List<Video> after) {
        if (before == null || byPosition.isEmpty()) {
            return;
        }
        Map<Integer, DownloadRequest> remapped = new HashMap<>();
        for (Map.Entry<Integer, DownloadRequest> entry : byPosition.entrySet()) {
            String videoId = before.get(entry.getKey()).getVideo_id();
            for (int k = 0; k < after.size(); k++) {
                if (videoId != null && videoId.equals(after.get(k).getVideo_id())) {
                    remapped.put(k, entry.getValue());
                    break;
                }
            }
        }
        byPosition.clear();
        byPosition.putAll(remapped);
    }
}
