// Stand-in for the meeting SDK's audio stream helper (us.zoom.proguard.AudioStreamUtil), which no registry serves:
// the stream type meeting audio plays on.
package us.zoom.proguard;

public class AudioStreamUtil {
    private static int streamType;

    public static void setStreamType(int type) {
        streamType = type;
    }
}
