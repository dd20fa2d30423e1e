/*
 * Serializable wrapper for a Video array; getVideoList and setVideoList pass the same array
 * reference through the field Videos.
 */
package app.category;

import java.io.Serializable;

public class VideoPlaylist implements Serializable {
    private Video[] Videos;

    public Video[] getVideoList() {
        return Videos;
    }

    public void setVideoList(Video[] videos) {
        this.Videos = videos;
    }
}
