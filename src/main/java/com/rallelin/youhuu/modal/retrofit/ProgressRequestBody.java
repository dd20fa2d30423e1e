/*
 * Decorates another OkHttp request body: type and length pass through unchanged, while writeTo
 * routes the bytes through a counting sink that calls the listener after each chunk, on the thread
 * OkHttp writes the request on.
 */
package com.rallelin.youhuu.modal.retrofit;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports the bytes written so far to a listener while it is sent.
 */
public class ProgressRequestBody extends RequestBody {

    public interface ProgressListener {
        void onProgress(long bytesWritten, long totalBytes);
    }

    private final RequestBody requestBody;
    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once per write; an unknown length comes back as -1 and is reported as such.
        final long totalBytes = contentLength();
        Sink countingSink = new ForwardingSink(sink) {
            // Fresh per writeTo call, so a resent body counts from zero.
            private long bytesWritten = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Example: a 1000-byte body written as 512 then 488 bytes reports (512, 1000),
                // then (1000, 1000).
                bytesWritten += byteCount;
                if (listener != null) {
                    listener.onProgress(bytesWritten, totalBytes);
                }
            }
        };
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        requestBody.writeTo(bufferedSink);
        // Flush, not close: it pushes the buffered bytes through the counter without closing the
        // sink OkHttp owns.
        bufferedSink.flush();
    }
}
