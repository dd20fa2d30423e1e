/*
 * Gson reads the "video" array into VideoItem objects, which are Video subclasses; getVideo gives
 * null when the key is missing.
 */
package app.schoolvideo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The school assignment videos.
 */
public class VideoListResponse implements Serializable {

    @SerializedName("video")
    @Expose
    private List<VideoItem> video;

    public List<VideoItem> getVideo() {
        return video;
    }
}
