/*
 * Reads the "children" JSON array into a ChildItem array; a missing key leaves the getter
 * returning null.
 */
package app.childprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The parent's children.
 */
public class ChildListResponse {

    @SerializedName("children")
    @Expose
    private ChildItem[] children;

    public ChildItem[] getChildren() {
        return children;
    }
}
