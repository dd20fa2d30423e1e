package app.http2;

import static org.junit.Assert.assertEquals;

import okhttp3.internal.http2.Settings;

import org.junit.Test;

/** The HTTP/2 settings, against OkHttp's own (ids and defaults of RFC 7540, section 6.5.2). */
public class Settings2Test {

    @Test
    public void settingsReadAndMergeAsOkHttpsDo() {
        Settings2 ours = new Settings2();
        Settings theirs = new Settings();
        // Unset: no stream limit, a 65535-byte window, the caller's frame size.
        assertEquals(Integer.MAX_VALUE, ours.getMaxConcurrentStreams());
        assertEquals(65535, ours.getInitialWindowSize());
        assertEquals(16384, ours.getMaxFrameSize(16384));

        // MAX_CONCURRENT_STREAMS (4), INITIAL_WINDOW_SIZE (7); an unknown id is dropped.
        ours.set(4, 100).set(7, 1 << 20).set(12, 5);
        theirs.set(4, 100).set(7, 1 << 20).set(12, 5);
        Settings2 peer = new Settings2().set(5, 32768).set(4, 250);
        Settings theirPeer = new Settings().set(5, 32768).set(4, 250);
        ours.merge(peer);
        theirs.merge(theirPeer);
        assertEquals(theirs.getMaxConcurrentStreams(), ours.getMaxConcurrentStreams());
        assertEquals(theirs.getInitialWindowSize(), ours.getInitialWindowSize());
        assertEquals(theirs.getMaxFrameSize(16384), ours.getMaxFrameSize(16384));
        assertEquals(theirs.size(), ours.size());
    }
}
