// Stand-in for the meeting SDK's video renderer (com.belrozo.videobox.view.video.VideoRenderer), which no registry
// serves: only the kinds of renderer a render view asks for.
package com.belrozo.videobox.view.video;

public class VideoRenderer {
    public enum Type {
        Default
    }
}
