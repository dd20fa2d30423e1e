/*
 * Gson model of one post, including a nested Comment, like state and count, child name, image, age
 * and city, creation time, content, type, id and a review flag. Boxed types keep absent JSON keys
 * as null instead of zero or false, so readers must handle null. The one exception is
 * under_review, which starts as false. JSON keys come from the annotations, not from the mixed
 * camelCase and snake_case field names.
 */
package community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Post {

    /**
     * Decoded as a nested object through the Comment model, not as a string.
     */
    @SerializedName("comment")
    @Expose
    private Comment comment;
    /**
     * Stays null when the key is missing, and unboxing it straight into a boolean then throws
     * NullPointerException.
     */
    @SerializedName("is_like")
    @Expose
    private Boolean is_like;
    @SerializedName("total_likes")
    @Expose
    private Integer totalLikes;
    @SerializedName("child_image")
    @Expose
    private String childImage;
    @SerializedName("child_name")
    @Expose
    private String childName;
    /**
     * Kept as a Long so a missing timestamp reads as null rather than 0.
     */
    @SerializedName("created_on")
    @Expose
    private Long createdOn;
    @SerializedName("post_content")
    @Expose
    private String postContent;
    @SerializedName("post_type")
    @Expose
    private String postType;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("child_age")
    @Expose
    private String child_age;
    @SerializedName("child_city")
    @Expose
    private String child_city;
    /**
     * The initializer runs in the implicit no-arg constructor that Gson uses, so a response
     * without this key gives false rather than null.
     */
    @SerializedName("under_review")
    @Expose
    private Boolean under_review = false;

    public String getChildImage() {
        return childImage;
    }

    public String getChildName() {
        return childName;
    }

    public String getChild_age() {
        return child_age;
    }

    public String getChild_city() {
        return child_city;
    }

    public Comment getComment() {
        return comment;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public String getId() {
        return id;
    }

    public Boolean getIs_like() {
        return is_like;
    }

    public String getPostContent() {
        return postContent;
    }

    public String getPostType() {
        return postType;
    }

    public Integer getTotalLikes() {
        return totalLikes;
    }

    public Boolean getUnder_review() {
        return under_review;
    }

    public void setChildImage(String childImage) {
        this.childImage = childImage;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setChild_age(String child_age) {
        this.child_age = child_age;
    }

    public void setChild_city(String child_city) {
        this.child_city = child_city;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_like(Boolean is_like) {
        this.is_like = is_like;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setTotalLikes(Integer totalLikes) {
        this.totalLikes = totalLikes;
    }

    public void setUnder_review(Boolean under_review) {
        this.under_review = under_review;
    }
}
