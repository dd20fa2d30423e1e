/*
 * Write-only body for adding a child: callers fill five string fields through setters, and Gson
 * writes each under its snake-case key.
 */
package app.child;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the add-child call.
 */
public class AddChildRequest {

    /**
     * Fields never set stay null, and Gson by default leaves null fields out of the JSON it
     * writes, so the server sees the key missing rather than null.
     */
    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("age_group")
    @Expose
    private String age_group;

    @SerializedName("gender")
    @Expose
    private String gender;

    @SerializedName("dob")
    @Expose
    private String dob;

    @SerializedName("lang_pref")
    @Expose
    private String lang_pref;

    public void setName(String name) {
        this.name = name;
    }

    public void setAge_group(String age_group) {
        this.age_group = age_group;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setLang_pref(String lang_pref) {
        this.lang_pref = lang_pref;
    }
}
