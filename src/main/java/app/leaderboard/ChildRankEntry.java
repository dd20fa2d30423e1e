/*
 * Gson data model for one child's leaderboard entry. It holds the overall rank and score, the
 * ranks within country, region, city and school, the matching location names, a message for each
 * rank scope, an image, and a start and end date. Each field maps to its JSON key through
 * @SerializedName, so Java names like countryRank and cityRank can differ from keys like
 * country_rank and city_rank. Renaming a field keeps the mapping, but changing an annotation value
 * changes which key is read. The accessors only store and return values.
 */
package app.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChildRankEntry {

    @SerializedName("child_country")
    @Expose
    private String child_country;
    /**
     * Ranks and score are boxed Integers that stay null when the key is missing, so compare or
     * unbox them only after a null check.
     */
    @SerializedName("country_rank")
    @Expose
    private Integer countryRank;

    @SerializedName("school_rank")
    @Expose
    private Integer school_rank;

    @SerializedName("city_rank")
    @Expose
    private Integer cityRank;

    @SerializedName("region_rank")
    @Expose
    private Integer regionRank;
    @SerializedName("rank")
    @Expose
    private Integer rank;

    /**
     * Dates are kept as raw strings with no parsing, so their format is whatever the JSON sends.
     */
    @SerializedName("end_date")
    @Expose
    private String end_date;
    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("child_score")
    @Expose
    private Integer childScore;

    @SerializedName("child_city")
    @Expose
    private String child_city;

    @SerializedName("child_region")
    @Expose
    private String child_region;

    /**
     * The four rank messages start as "NA" because the implicit no-argument constructor runs this
     * initializer before Gson fills the fields. A key absent from the JSON leaves "NA" in place,
     * while a key present with the value null sets null.
     */
    @SerializedName("country_rank_message")
    @Expose
    private String country_rank_message = "NA";

    @SerializedName("region_rank_message")
    @Expose
    private String region_rank_message = "NA";

    @SerializedName("school_rank_message")
    @Expose
    private String school_rank_message = "NA";

    @SerializedName("city_rank_message")
    @Expose
    private String city_rank_message = "NA";

    /**
     * Stored as given; no URL or path check happens here.
     */
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("start_date")
    @Expose
    private String start_date;

    /**
     * @return The child_country
     */
    public String getChild_country() {
        return child_country;
    }

    /**
     * @param child_country The child_country
     */
    public void setChild_country(String child_country) {
        this.child_country = child_country;
    }

    public Integer getSchool_rank() {
        return school_rank;
    }

    /**
     * Rank accessors mix naming styles, getSchool_rank beside getCityRank, because each follows
     * its field's Java name.
     */
    public void setSchool_rank(Integer school_rank) {
        this.school_rank = school_rank;
    }

    public Integer getCityRank() {
        return cityRank;
    }

    public void setCityRank(Integer cityRank) {
        this.cityRank = cityRank;
    }

    public Integer getRegionRank() {
        return regionRank;
    }

    public void setRegionRank(Integer regionRank) {
        this.regionRank = regionRank;
    }

    /**
     * @return The countryRank
     */
    public Integer getCountryRank() {
        return countryRank;
    }

    /**
     * @param countryRank The country_rank
     */
    public void setCountryRank(Integer countryRank) {
        this.countryRank = countryRank;
    }

    /**
     * @return The childScore
     */
    public Integer getChildScore() {
        return childScore;
    }

    /**
     * @param childScore The child_score
     */
    public void setChildScore(Integer childScore) {
        this.childScore = childScore;
    }

    /**
     * @return The child_city
     */
    public String getChild_city() {
        return child_city;
    }

    /**
     * @param child_city The child_city
     */
    public void setChild_city(String child_city) {
        this.child_city = child_city;
    }

    /**
     * @return The child_region
     */
    public String getChild_region() {
        return child_region;
    }

    /**
     * @param child_region The child_region
     */
    public void setChild_region(String child_region) {
        this.child_region = child_region;
    }

    /**
     * @return The rank
     */
    public Integer getRank() {
        return rank;
    }

    /**
     * @param rank The rank
     */
    public void setRank(Integer rank) {
        this.rank = rank;
    }

    /**
     * @return The end_date
     */
    public String getEnd_date() {
        return end_date;
    }

    /**
     * @param endTime The end_date
     */
    public void setEnd_date(String endTime) {
        // Parameter names such as endTime, startTime and child_image differ from the property, but
        // each setter still writes its named field.
        this.end_date = endTime;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The image
     */
    public String getImage() {
        return image;
    }

    /**
     * @param child_image The image
     */
    public void setImage(String child_image) {
        this.image = child_image;
    }

    /**
     * @return The start_date
     */
    public String getStart_date() {
        return start_date;
    }

    /**
     * @param startTime The start_date
     */
    public void setStart_date(String startTime) {
        this.start_date = startTime;
    }

    /**
     * @return The country_rank_message
     */
    public String getCountry_rank_message() {
        return country_rank_message;
    }

    /**
     * @param countryRankMessage The country_rank_message
     */
    public void setCountry_rank_message(String countryRankMessage) {
        // Overwrites the "NA" default; passing null leaves no fallback text.
        this.country_rank_message = countryRankMessage;
    }

    public String getRegion_rank_message() {
        return region_rank_message;
    }

    public void setRegion_rank_message(String region_rank_message) {
        this.region_rank_message = region_rank_message;
    }

    public String getCity_rank_message() {
        return city_rank_message;
    }

    public void setCity_rank_message(String city_rank_message) {
        this.city_rank_message = city_rank_message;
    }

    public String getSchool_rank_message() {
        return school_rank_message;
    }

    public void setSchool_rank_message(String school_rank_message) {
        this.school_rank_message = school_rank_message;
    }
}
