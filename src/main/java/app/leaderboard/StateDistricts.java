/*
 * One state's name with the list of its district names, read from "state" and "districts"; the
 * list is null when its key is missing.
 */
package app.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One state and its districts.
 */
public class StateDistricts {

    @SerializedName("state")
    @Expose
    private String state;

    @SerializedName("districts")
    @Expose
    private List<String> districts;

    public String getState() {
        return state;
    }

    public List<String> getDistricts() {
        return districts;
    }
}
