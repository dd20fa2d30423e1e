/*
 * Holds one child's profile as plain fields with matching getters and setters, with no logic,
 * validation or defaults of its own. The snake_case field names serve as the JSON keys under
 * field-name-based mapping such as Gson's default. Boxed Integer and Boolean fields stay null when
 * their value is absent, rather than falling back to 0 or false.
 */
package com.rallelin.youhuu.modal.pojo.Sync;

/**
 * Unlike AppSyncConfig, it does not implement Serializable, so serializing an instance with Java
 * serialization throws NotSerializableException.
 */
public class ChildProfile2 {
    private String age_group;

    private Boolean badge_show;

    private String child_id;

    private Integer childscore;

    private TimerStatus childtimer;

    /**
     * Kept as an array, stored and returned without copying.
     */
    private VideoWatchRecord[] childvideostats;

    private String dob;

    private String fav_shows;

    private String gender;

    private String lang_pref;

    private String learning_medium;

    private String name;

    private String timestamp;

    private Integer total_weekly_badge_won;

    public String getAge_group() {
        return age_group;
    }

    public Boolean getBadge_show() {
        return badge_show;
    }

    public String getChild_id() {
        return child_id;
    }

    public Integer getChildscore() {
        return childscore;
    }

    public TimerStatus getChildtimer() {
        return childtimer;
    }

    /**
     * Returns the stored array itself, so element writes by the caller change this profile.
     */
    public VideoWatchRecord[] getChildvideostats() {
        return childvideostats;
    }

    public String getDob() {
        return dob;
    }

    public String getFav_shows() {
        return fav_shows;
    }

    public String getGender() {
        return gender;
    }

    public String getLang_pref() {
        return lang_pref;
    }

    public String getLearning_medium() {
        return learning_medium;
    }


    public String getName() {
        return name;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public Integer getTotal_weekly_badge_won() {
        return total_weekly_badge_won;
    }

    public void setAge_group(String age_group) {
        this.age_group = age_group;
    }

    public void setBadge_show(Boolean badge_show) {
        this.badge_show = badge_show;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public void setChildscore(Integer childscore) {
        this.childscore = childscore;
    }

    public void setChildtimer(TimerStatus childtimer) {
        this.childtimer = childtimer;
    }

    public void setChildvideostats(VideoWatchRecord[] childvideostats) {
        this.childvideostats = childvideostats;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setFav_shows(String fav_shows) {
        this.fav_shows = fav_shows;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLang_pref(String lang_pref) {
        this.lang_pref = lang_pref;
    }

    public void setLearning_medium(String learning_medium) {
        this.learning_medium = learning_medium;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotal_weekly_badge_won(Integer total_weekly_badge_won) {
        this.total_weekly_badge_won = total_weekly_badge_won;
    }

    @Override
    public String toString() {
        // Leaves out badge_show, childscore, learning_medium and total_weekly_badge_won, and the
        // array appears as Java's default array text (type and hash) rather than its elements.
        return "ClassPojo [timestamp = " + timestamp + ", fav_shows = " + fav_shows + ", lang_pref = " + lang_pref + ", dob = " + dob + ", name = " + name + ", child_id = " + child_id + ", age_group = " + age_group + ", gender = " + gender + ", childtimer = " + childtimer + ", childvideostats = " + childvideostats + "]";
    }
}
