/*
 * Gson maps a JSON object's "name" and "image" keys onto two read-only fields; a missing key
 * leaves its getter returning null.
 */
package api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One book.
 */
public class Book {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("image")
    @Expose
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
