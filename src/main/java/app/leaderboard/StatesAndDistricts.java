/*
 * Top-level reply whose "states" array Gson turns into StateDistricts entries; null when the key
 * is missing.
 */
package app.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * States with their districts.
 */
public class StatesAndDistricts {

    @SerializedName("states")
    @Expose
    private List<StateDistricts> states;

    public List<StateDistricts> getStates() {
        return states;
    }
}
