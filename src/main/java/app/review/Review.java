/*
 * One review as Gson reads it from the reviews array of ReviewResponse: its text and who wrote it,
 * each null if the JSON omits it.
 */
package app.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One parent review.
 */
public class Review {

    @SerializedName("text")
    @Expose
    private String text;

    @SerializedName("reviewer_name")
    @Expose
    private String reviewerName;

    public String getText() {
        return text;
    }

    public String getReviewerName() {
        return reviewerName;
    }
}
