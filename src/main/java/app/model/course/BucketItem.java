/*
 * Read-only bucket entry with a display name, a bucket_type string and a selected flag, all read
 * from JSON.
 */
package app.model.course;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bucket of live classes.
 */
public class BucketItem {

    @SerializedName("display_name")
    @Expose
    private String displayName;

    @SerializedName("bucket_type")
    @Expose
    private String bucketType;

    /**
     * A missing "selected" key reads as false, so no bucket is marked selected unless the server
     * says so.
     */
    @SerializedName("selected")
    @Expose
    private boolean selected;

    public String getDisplayName() {
        return displayName;
    }

    public String getBucketType() {
        return bucketType;
    }

    public boolean isSelected() {
        return selected;
    }
}
