/*
 * Gson reads the have_reviewed flag and the list of Review items; a missing flag reads as false
 * and a missing list as null, so callers check the list first.
 */
package app.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Whether the parent has reviewed, and reviews to show.
 */
public class ReviewResponse {

    @SerializedName("have_reviewed")
    @Expose
    private boolean haveReviewed;

    @SerializedName("reviews")
    @Expose
    private List<Review> reviews;

    public boolean getHaveReviewed() {
        return haveReviewed;
    }

    public List<Review> getReviews() {
        return reviews;
    }
}
