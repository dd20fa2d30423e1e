// Stand-in for ThinDownloadManager (com.thin.downloadmanager): downloads URLs to files on worker
// threads and reports progress, completion and failure on the main thread. The library is not
// served by Maven Central.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThinDownloadManager {

    static final int ERROR_FILE_ERROR = 1001;
    static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
    static final int ERROR_HTTP_DATA_ERROR = 1004;

    private static final int THREADS = 3;

    private final ExecutorService executor = Executors.newFixedThreadPool(THREADS);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, DownloadRequest> running = new ConcurrentHashMap<>();

    public ThinDownloadManager() {
    }

    /** Starts the download and returns its id. */
    public int add(final DownloadRequest request) {
        int id = nextId.getAndIncrement();
        request.setDownloadId(id);
        running.put(id, request);
        executor.execute(() -> {
            try {
                download(request);
            } finally {
                running.remove(request.getDownloadId());
            }
        });
        return id;
    }

    /** Stops the download of this id; its listener hears nothing more. Returns 1 if it was running. */
    public int cancel(int downloadId) {
        DownloadRequest request = running.remove(downloadId);
        if (request == null) {
            return 0;
        }
        request.cancel();
        return 1;
    }

    private void download(DownloadRequest request) {
        File file = new File(request.getDestinationURI().getPath());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                fail(request, file, ERROR_UNHANDLED_HTTP_CODE, "Unhandled HTTP response:" + code);
                return;
            }
            long total = connection.getContentLengthLong();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                fail(request, file, ERROR_FILE_ERROR, "Cannot make the folder " + parent);
                return;
            }
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (request.isCancelled()) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : -1;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final long doneNow = done;
                        final int progressNow = progress;
                        post(request, l -> l.onProgress(request, total, doneNow, progressNow));
                    }
                }
            }
            if (total > 0 && done != total) {
                fail(request, file, ERROR_HTTP_DATA_ERROR, "Download ended after " + done + " of " + total + " bytes");
                return;
            }
            post(request, l -> l.onDownloadComplete(request));
        } catch (IOException e) {
            if (!request.isCancelled()) {
                fail(request, file, ERROR_HTTP_DATA_ERROR, String.valueOf(e.getMessage()));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(DownloadRequest request, File file, int errorCode, String message) {
        if (request.getDeleteDestinationFileOnFailure() && file.exists()) {
            file.delete();
        }
        post(request, l -> l.onDownloadFailed(request, errorCode, message));
    }

    private interface Call {
        void on(DownloadStatusListenerV1 listener);
    }

    /** Runs the call on the main thread with the listener set at that time, unless the download was cancelled. */
    private void post(DownloadRequest request, Call call) {
        mainHandler.post(() -> {
            DownloadStatusListenerV1 listener = request.getStatusListener();
            if (listener != null && !request.isCancelled()) {
                call.on(listener);
            }
        });
    }
}
