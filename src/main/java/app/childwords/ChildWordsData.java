/*
 * Reads the "tags" JSON array of strings; the getter returns null when the key is missing.
 */
package app.childwords;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Words the child has learnt.
 */
public class ChildWordsData {

    @SerializedName("tags")
    @Expose
    private String[] tags;

    public String[] getTags() {
        return tags;
    }
}
