/*
 * Gson fills four image strings from the space screen's response, one per key. None are parsed or
 * checked here, and a key missing from the JSON leaves its getter returning null.
 */
package app.space;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Background images returned for the space screen.
 */
public class MindmapData {

    @SerializedName("antriksh")
    @Expose
    private String antriksh;

    @SerializedName("curious")
    @Expose
    private String curious;

    @SerializedName("ignited")
    @Expose
    private String ignited;

    @SerializedName("star_struck")
    @Expose
    private String star_struck;

    public String getAntriksh() {
        return antriksh;
    }

    public String getCurious() {
        return curious;
    }

    public String getIgnited() {
        return ignited;
    }

    public String getStar_struck() {
        return star_struck;
    }
}
