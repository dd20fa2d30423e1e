/*
 * Gson model with four strings: child id, post content, post type and post id. Fields are
 * serialized under the snake_case keys in their annotations, so renaming a Java field changes
 * nothing on the wire as long as its annotation stays.
 */
package community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostRequest {

    @SerializedName("child_id")
    @Expose
    private String childId;
    @SerializedName("post_content")
    @Expose
    private String postContent;
    @SerializedName("post_type")
    @Expose
    private String postType;
    /**
     * Here the field name already equals the JSON key, unlike the camelCase fields above.
     */
    @SerializedName("post_id")
    @Expose
    private String post_id;

    public String getChildId() {
        return childId;
    }

    public String getPostContent() {
        return postContent;
    }

    public String getPostType() {
        return postType;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }
}
