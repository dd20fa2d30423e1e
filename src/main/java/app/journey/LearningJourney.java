/*
 * One journey step with a progress image string, a display name and a list of badge strings, all
 * read by Gson from snake-case keys.
 */
package app.journey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One step of the learning journey.
 */
public class LearningJourney {

    @SerializedName("prog_img")
    @Expose
    private String progImg;

    @SerializedName("display_name")
    @Expose
    private String displayName;

    /**
     * Null when "badges" is missing and empty when the server sends [].
     */
    @SerializedName("badges")
    @Expose
    private List<String> badges;

    public String getProgImg() {
        return progImg;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<String> getBadges() {
        return badges;
    }
}
