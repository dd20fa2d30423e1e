package app.progress;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One week of the weekly timeline: its label, the activity text shown for it and the subcategories
 * the child worked on in that week. Fields stay null when the response leaves them out.
 */
public class WeeklyTimelineItem implements Serializable {

    @SerializedName("week_name")
    private String week_name;

    @SerializedName("activity")
    private String activity;

    @SerializedName("subcategory")
    private List<SubcategoryItem> subcategory;

    public String getWeek_name() {
        return week_name;
    }

    public String getActivity() {
        return activity;
    }

    public List<SubcategoryItem> getSubcategory() {
        return subcategory;
    }
}
