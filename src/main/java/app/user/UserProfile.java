package app.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one profile entry, also used as the element type of the children list in
 * UserAccount. Every field is a boxed type or Object, so a key missing from the JSON leaves the
 * field null rather than 0 or false.
 */
public class UserProfile {

    /**
     * Declared as Object so any JSON shape is accepted. With Gson's default handling an object
     * arrives as a map, an array as a list and a number as a Double, so callers must check the
     * runtime type before casting.
     */
    @SerializedName("fav_shows")
    @Expose
    private java.lang.Object favShows;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("lang_pref")
    @Expose
    private String langPref;
    /**
     * Same Object handling as fav_shows. A numeric dob such as 20100101 would arrive as the Double
     * 2.01001E7, not as a string.
     */
    @SerializedName("dob")
    @Expose
    private java.lang.Object dob;
    /**
     * A JSON number with a fraction, such as 1.5, cannot be read into this Integer and fails the
     * whole parse.
     */
    @SerializedName("gender")
    @Expose
    private Integer gender;
    @SerializedName("is_personalised")
    @Expose
    private Boolean isPersonalised;
    @SerializedName("learning_medium")
    @Expose
    private String learningMedium;
    @SerializedName("pic")
    @Expose
    private String pic;
    @SerializedName("age_group")
    @Expose
    private String ageGroup;

    /**
     *
     * @return
     * The favShows
     */
    public java.lang.Object getFavShows() {
        return favShows;
    }

    /**
     *
     * @param favShows
     * The fav_shows
     */
    public void setFavShows(java.lang.Object favShows) {
        this.favShows = favShows;
    }

    /**
     *
     * @return
     * The id
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param name
     * The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return
     * The langPref
     */
    public String getLangPref() {
        return langPref;
    }

    /**
     *
     * @param langPref
     * The lang_pref
     */
    public void setLangPref(String langPref) {
        this.langPref = langPref;
    }

    /**
     *
     * @return
     * The dob
     */
    public java.lang.Object getDob() {
        return dob;
    }

    /**
     *
     * @param dob
     * The dob
     */
    public void setDob(java.lang.Object dob) {
        this.dob = dob;
    }

    /**
     *
     * @return
     * The gender
     */
    public Integer getGender() {
        return gender;
    }

    /**
     *
     * @param gender
     * The gender
     */
    public void setGender(Integer gender) {
        this.gender = gender;
    }

    /**
     *
     * @return
     * The isPersonalised
     */
    public Boolean getIsPersonalised() {
        return isPersonalised;
    }

    /**
     *
     * @param isPersonalised
     * The is_personalised
     */
    public void setIsPersonalised(Boolean isPersonalised) {
        this.isPersonalised = isPersonalised;
    }

    /**
     *
     * @return
     * The learningMedium
     */
    public String getLearningMedium() {
        return learningMedium;
    }

    /**
     *
     * @param learningMedium
     * The learning_medium
     */
    public void setLearningMedium(String learningMedium) {
        this.learningMedium = learningMedium;
    }

    /**
     *
     * @return
     * The pic
     */
    public String getPic() {
        return pic;
    }

    /**
     *
     * @param pic
     * The pic
     */
    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     *
     * @return
     * The ageGroup
     */
    public String getAgeGroup() {
        return ageGroup;
    }

    /**
     *
     * @param ageGroup
     * The age_group
     */
    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

}
