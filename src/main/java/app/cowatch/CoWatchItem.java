/*
 * Pairs a main Video with a CoWatchVideo under one id; Gson builds both nested objects from the
 * "video" and "cowatch_video" keys, and either getter returns null when its key is missing.
 */
package app.cowatch;

import app.category.Video;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A video and the video to watch with it.
 */
public class CoWatchItem {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("video")
    @Expose
    private Video video;

    @SerializedName("cowatch_video")
    @Expose
    private CoWatchVideo cowatch_video;

    public String getId() {
        return id;
    }

    public Video getVideo() {
        return video;
    }

    public CoWatchVideo getCowatch_video() {
        return cowatch_video;
    }
}
