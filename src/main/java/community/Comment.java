/*
 * Gson model for one comment that maps the JSON keys "comment" and "commented_by" to two strings.
 * It holds plain getters and setters with no checks.
 */
package community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comment {

    @SerializedName("comment")
    @Expose
    private String comment;
    /**
     * The Java name differs from the JSON key, so the annotation alone decides which key is read
     * and written.
     */
    @SerializedName("commented_by")
    @Expose
    private String commentedBy;

    public String getComment() {
        return comment;
    }

    public String getCommentedBy() {
        return commentedBy;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentedBy(String commentedBy) {
        this.commentedBy = commentedBy;
    }

}
