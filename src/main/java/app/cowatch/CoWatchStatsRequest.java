/*
 * Write-only body naming a child, a video and its co-watch video by id strings, plus a history
 * marker.
 */
package app.cowatch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the co-watch stats call.
 */
public class CoWatchStatsRequest {

    @SerializedName("child")
    @Expose
    private String child;

    @SerializedName("video")
    @Expose
    private String video;

    @SerializedName("cowatch_video")
    @Expose
    private String cowatch_video;

    /**
     * A String, not a boolean, so Gson writes whatever text the caller sets, in quotes, instead of
     * a JSON true or false.
     */
    @SerializedName("is_history")
    @Expose
    private String is_history;

    public void setChild(String child) {
        this.child = child;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setCowatch_video(String cowatch_video) {
        this.cowatch_video = cowatch_video;
    }

    public void setIs_history(String is_history) {
        this.is_history = is_history;
    }
}
