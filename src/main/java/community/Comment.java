package community;

import json.Expose;
import json.SerializedName;

/**
 * The commentedBy field binds to the "commented_by" key, not to its Java name.
 */
public class Comment {

    @SerializedName("comment")
    @Expose
    private String comment;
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
