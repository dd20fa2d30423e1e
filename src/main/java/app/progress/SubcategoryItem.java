/*
 * Holds one subcategory name that Gson reads from the timeline JSON; it is Serializable because
 * WeeklyTimelineItem, itself Serializable, keeps a list of these.
 */
package app.progress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A subcategory in the weekly timeline.
 */
public class SubcategoryItem implements Serializable {

    @SerializedName("subcategory_name")
    @Expose
    private String subcategoryName;

    public String getSubcategoryName() {
        return subcategoryName;
    }
}
