/*
 * Request body with the single have_reviewed flag; the flag is a primitive, so an unset one goes
 * out as false.
 */
package app.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the review call.
 */
public class ReviewRequest {

    @SerializedName("have_reviewed")
    @Expose
    private boolean haveReviewed;

    public void setHaveReviewed(boolean haveReviewed) {
        this.haveReviewed = haveReviewed;
    }
}
