/*
 * Gson data model for a leaderboard reply. It holds four ranked lists of ChildRankEntry for
 * region, country, city and school, a single ChildRankEntry under child_data, and display settings
 * for low-data and location-update cases. Keys are matched exactly and case-sensitively, so the
 * capitalised Leaderboard_region, Leaderboard_country and Leaderboard_city must stay distinct from
 * the lowercase school_leaderboard. The accessors only store and return values.
 */
package app.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeaderboardResponse {

    /**
     * Lists start as null, not empty, and stay null when their key is missing, so iterating one
     * without a null check throws NullPointerException; a JSON array that is present but empty
     * gives an empty list.
     */
    @SerializedName("Leaderboard_region")
    @Expose
    private List<ChildRankEntry> leaderboardRegion = null;
    @SerializedName("Leaderboard_country")
    @Expose
    private List<ChildRankEntry> leaderboardCountry = null;

    @SerializedName("less_data_text")
    @Expose
    private String less_data_text;

    /**
     * Boxed Booleans are null when absent, so test them with Boolean.TRUE.equals rather than by
     * unboxing.
     */
    @SerializedName("show_location_update")
    @Expose
    private Boolean show_location_update;


    @SerializedName("custom_location")
    @Expose
    private Boolean custom_location;

    @SerializedName("school_leaderboard")
    @Expose
    private List<ChildRankEntry> leaderboardSchool = null;

    /**
     * less_data_img and less_data_text are plain strings, null when absent.
     */
    @SerializedName("less_data_img")
    @Expose
    private String less_data_img;

    /**
     * A single entry, separate from the four lists; its fields carry the same ChildRankEntry
     * defaults, including the "NA" messages.
     */
    @SerializedName("child_data")
    @Expose
    private ChildRankEntry childData;

    @SerializedName("Leaderboard_city")
    @Expose
    private List<ChildRankEntry> leaderboardCity = null;

    /**
     * @return The leaderboardRegion
     */
    public List<ChildRankEntry> getLeaderboardRegion() {
        return leaderboardRegion;
    }

    /**
     * @param leaderboardRegion The Leaderboard_region
     */
    public void setLeaderboardRegion(List<ChildRankEntry> leaderboardRegion) {
        // Stores the list reference without copying, so later changes made by the caller show
        // through the getter.
        this.leaderboardRegion = leaderboardRegion;
    }

    /**
     * @return The leaderboardCountry
     */
    public List<ChildRankEntry> getLeaderboardCountry() {
        return leaderboardCountry;
    }

    /**
     * @param leaderboardCountry The Leaderboard_country
     */
    public void setLeaderboardCountry(List<ChildRankEntry> leaderboardCountry) {
        this.leaderboardCountry = leaderboardCountry;
    }

    /**
     * @return The leaderboardSchool
     */
    public List<ChildRankEntry> getLeaderboardSchool() {
        return leaderboardSchool;
    }

    /**
     * @param leaderboardSchool The school_leaderboard
     */
    public void setLeaderboardSchool(List<ChildRankEntry> leaderboardSchool) {
        this.leaderboardSchool = leaderboardSchool;
    }

    /**
     * @return The child_data
     */
    public ChildRankEntry getChildData() {
        return childData;
    }

    /**
     * @param child The child_data
     */
    public void setChildData(ChildRankEntry child) {
        // Replaces the whole entry; null clears it.
        this.childData = child;
    }

    /**
     * @return The leaderboardCity
     */
    public List<ChildRankEntry> getLeaderboardCity() {
        return leaderboardCity;
    }

    /**
     * @param leaderboardCity The Leaderboard_city
     */
    public void setLeaderboardCity(List<ChildRankEntry> leaderboardCity) {
        this.leaderboardCity = leaderboardCity;
    }

    public Boolean getCustom_location() {
        return custom_location;
    }

    public void setCustom_location(Boolean custom_location) {
        this.custom_location = custom_location;
    }

    public Boolean getShow_location_update() {
        return show_location_update;
    }

    public void setShow_location_update(Boolean show_location_update) {
        this.show_location_update = show_location_update;
    }

    public String getLess_data_img() {
        return less_data_img;
    }

    public void setLess_data_img(String less_data_img) {
        this.less_data_img = less_data_img;
    }

    public String getLess_data_text() {
        return less_data_text;
    }

    public void setLess_data_text(String less_data_text) {
        this.less_data_text = less_data_text;
    }
}
