/*
 * Maps one child's profile to a LitePal-managed table. Extending DataSupport gives each instance
 * the library's save, update and query operations, and each private field becomes a column. Values
 * pass in and out only through plain getters and setters, with no checking or conversion, so
 * dates, flags and the timestamp stay as whatever strings callers supply. Implementing
 * Serializable lets a whole profile travel through Java serialization.
 */
package com.rallelin.youhuu.database;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class ChildProfile extends DataSupport implements Serializable {

    private String parent_id;
    /**
     * child_id carries a unique constraint in the table, so saving a second row with the same id
     * fails the insert instead of adding a duplicate. SQLite treats nulls as distinct, so several
     * rows with a null id do not clash.
     */
    @Column(unique = true)
    private String child_id;
    private String age_group;
    private String dob;
    private String name;
    @Column(defaultValue = "")
    private String fav_shows;
    @Column(defaultValue = "English")
    private String language;
    @Column(defaultValue = "")
    private String gender;
    private String profile_pic;
    private String timestamp;
    /**
     * The column default is the text "False" with a capital F, because the flag is a string and
     * not a boolean, so a comparison must match that spelling. A profile built with new still
     * holds null here until it is set or loaded from the table.
     */
    @Column(defaultValue = "False")
    private String is_dirty;
    /**
     * The table default of 0 matches Java's default for an int, so a new object and a row inserted
     * without a score both read 0.
     */
    @Column(defaultValue = "0")
    private int childScore;

    /**
     * learning_medium has no column default and is left out of toString.
     */
    private String learning_medium;

    public String getAge_group() {
        return age_group;
    }

    public int getChildScore() {
        return childScore;
    }

    public String getChild_id() {
        return child_id;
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

    public String getIs_dirty() {
        return is_dirty;
    }

    public String getLanguage() {
        return language;
    }

    public String getLearning_medium() {
        return learning_medium;
    }

    public String getName() {
        return name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAge_group(String age_group) {
        this.age_group = age_group;
    }

    public void setChildScore(int childScore) {
        this.childScore = childScore;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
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

    public void setIs_dirty(String is_dirty) {
        this.is_dirty = is_dirty;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLearning_medium(String learning_medium) {
        this.learning_medium = learning_medium;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Every value is printed inside quotes, the int childScore too, e.g. childScore='0', and
        // null fields print as the word null.
        return "ChildProfile{" +
                "parent_id='" + parent_id + '\'' +
                ", child_id='" + child_id + '\'' +
                ", age_group='" + age_group + '\'' +
                ", dob='" + dob + '\'' +
                ", name='" + name + '\'' +
                ", fav_shows='" + fav_shows + '\'' +
                ", language='" + language + '\'' +
                ", gender='" + gender + '\'' +
                ", profile_pic='" + profile_pic + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", is_dirty='" + is_dirty + '\'' +
                ", childScore='" + childScore + '\'' +
                '}';
    }
}
