/*
 * Holds one popup entry: three strings that Gson reads from JSON, plus a local flag, with setters
 * for all four so an entry can also be built on the device.
 */
package app.offers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One testimonial shown in the popup; liveClassPopUp marks the live-class alert built on the
 * device instead.
 */
public class ReviewPopupItem {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("feedback")
    @Expose
    private String feedback;

    /**
     * Kept as the raw string from JSON; nothing here parses it into a time.
     */
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    private boolean liveClassPopUp;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isLiveClassPopUp() {
        return liveClassPopUp;
    }

    public void setLiveClassPopUp(boolean liveClassPopUp) {
        this.liveClassPopUp = liveClassPopUp;
    }
}
