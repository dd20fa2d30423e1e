/*
 * A school's name and id, both strings read by Gson from "name" and "school_id"; there are no
 * setters, so callers can only read them.
 */
package app.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One school.
 */
public class School {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("school_id")
    @Expose
    private String school_id;

    public String getName() {
        return name;
    }

    public String getSchool_id() {
        return school_id;
    }
}
