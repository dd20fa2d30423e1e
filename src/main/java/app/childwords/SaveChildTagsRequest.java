/*
 * Write-only body pairing a child id with an array of tag strings; Gson writes them under
 * "child_id" and "tags" and leaves out any that are still null.
 */
package app.childwords;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the save-words call.
 */
public class SaveChildTagsRequest {

    @SerializedName("child_id")
    @Expose
    private String child_id;

    @SerializedName("tags")
    @Expose
    private String[] tags;

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }
}
