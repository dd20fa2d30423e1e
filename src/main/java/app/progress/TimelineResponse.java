/*
 * Gson fills the list of weeks from the response's "result" key; getResult gives null when that
 * key is absent, so callers check before use.
 */
package app.progress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The weekly timeline.
 */
public class TimelineResponse {

    @SerializedName("result")
    @Expose
    private List<WeeklyTimelineItem> result;

    public List<WeeklyTimelineItem> getResult() {
        return result;
    }
}
