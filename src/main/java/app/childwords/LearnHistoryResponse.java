/*
 * Reads the "first_learn_history" array of strings into a list; the getter returns null when the
 * key is missing.
 */
package app.childwords;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Words the child learnt.
 */
public class LearnHistoryResponse {

    @SerializedName("first_learn_history")
    @Expose
    private List<String> firstLearnHistory;

    public List<String> getFirstLearnHistory() {
        return firstLearnHistory;
    }
}
