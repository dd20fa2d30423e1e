/*
 * Gson reads the "category" array of strings into a list; getCategory gives null when the response
 * has no such key.
 */
package app.recommendation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Recommendation tags.
 */
public class RecommendationTagList {

    @SerializedName("category")
    @Expose
    private List<String> category;

    public List<String> getCategory() {
        return category;
    }
}
