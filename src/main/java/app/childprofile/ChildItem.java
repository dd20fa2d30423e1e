/*
 * Carries one child profile both ways: Gson fills it from replies, and setters let a caller change
 * the editable fields before the same object is written back as a request body. Being
 * Serializable, it can be passed on as an extra. display_age_group, pic, parent and
 * live_class_show have only getters, and school_id has only a setter.
 */
package app.childprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A child profile as the server sends it; also the body of the edit-child call and the "Child" extra.
 */
public class ChildItem implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("gender")
    @Expose
    private String gender;

    @SerializedName("age_group")
    @Expose
    private String age_group;

    /**
     * Sent by the server next to age_group and never changed here, but because the object is also
     * a request body, whatever value was read is written back out.
     */
    @SerializedName("display_age_group")
    @Expose
    private String display_age_group;

    @SerializedName("dob")
    @Expose
    private String dob;

    @SerializedName("lang_pref")
    @Expose
    private String lang_pref;

    @SerializedName("learning_medium")
    @Expose
    private String learning_medium;

    @SerializedName("pic")
    @Expose
    private String pic;

    @SerializedName("parent")
    @Expose
    private String parent;

    @SerializedName("school_id")
    @Expose
    private String school_id;

    /**
     * Primitive, so a missing key reads as false.
     */
    @SerializedName("live_class_show")
    @Expose
    private boolean live_class_show;

    /**
     * Boxed Boolean, unlike live_class_show: a missing or null key stays null, so callers must
     * tell null apart from false before unboxing, or a NullPointerException follows.
     */
    @SerializedName("is_personalised")
    @Expose
    private Boolean is_personalised;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge_group() {
        return age_group;
    }

    public void setAge_group(String age_group) {
        this.age_group = age_group;
    }

    public String getDisplay_age_group() {
        return display_age_group;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getLang_pref() {
        return lang_pref;
    }

    public void setLang_pref(String lang_pref) {
        this.lang_pref = lang_pref;
    }

    public String getLearning_medium() {
        return learning_medium;
    }

    public void setLearning_medium(String learning_medium) {
        this.learning_medium = learning_medium;
    }

    public String getPic() {
        return pic;
    }

    public String getParent() {
        return parent;
    }

    /**
     * school_id can be set but not read back through this class; when the object is serialized,
     * the value goes out under "school_id".
     */
    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public boolean isLive_class_show() {
        return live_class_show;
    }

    public Boolean getIs_personalised() {
        return is_personalised;
    }

    public void setIs_personalised(Boolean is_personalised) {
        this.is_personalised = is_personalised;
    }
}
