/*
 * Request body holding a child id and a list of strings; callers set both through the setters and
 * Gson writes them as child_id and recommand_list.
 */
package app.recommendation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * Body of the recommendation call.
 */
public class RecommendationRequest {

    @SerializedName("child_id")
    @Expose
    private String childId;

    /**
     * Declared as ArrayList, so setRecommandList accepts only an ArrayList, not any List.
     */
    @SerializedName("recommand_list")
    @Expose
    private ArrayList<String> recommandList;

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setRecommandList(ArrayList<String> recommandList) {
        this.recommandList = recommandList;
    }
}
