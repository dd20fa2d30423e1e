/*
 * Reads the "cowatch" JSON array into CoWatchItem entries; the getter returns null when the key is
 * absent.
 */
package app.cowatch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Co-watch pairs for the child.
 */
public class CoWatchVideoList {

    @SerializedName("cowatch")
    @Expose
    private CoWatchItem[] cowatch;

    public CoWatchItem[] getCowatch() {
        return cowatch;
    }
}
