/*
 * Gson model of a batch of posts: a "posts" list, a separate "under_review" list, a total count
 * and a limit. Defaults set in field initializers apply whenever the matching JSON key is missing.
 */
package community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostList {

    /**
     * Both lists start as null, not empty, so a response lacking either key leaves null, which
     * must be checked before iterating.
     */
    @SerializedName("posts")
    @Expose
    private List<Post> posts = null;
    @SerializedName("under_review")
    @Expose
    private List<Post> underReview = null;
    @SerializedName("total_post_counts")
    @Expose
    private Integer total_post_counts = 0;
    /**
     * Falls back to 10 when the key is absent, and total_post_counts falls back to 0 in the same
     * way.
     */
    @SerializedName("limit")
    @Expose
    private Integer limit = 10;



    public Integer getLimit() {
        return limit;
    }

    public List<Post> getPosts() {
        return posts;
    }

    public Integer getTotal_post_counts() {
        return total_post_counts;
    }

    public List<Post> getUnderReview() {
        return underReview;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }

    public void setTotal_post_counts(Integer total_post_counts) {
        this.total_post_counts = total_post_counts;
    }

    public void setUnderReview(List<Post> underReview) {
        this.underReview = underReview;
    }
}
