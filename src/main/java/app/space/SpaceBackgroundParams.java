/*
 * Request body asking for a space background with a given height and width, filled through setters
 * and written by Gson.
 */
package app.space;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the space background call.
 */
public class SpaceBackgroundParams {

    /**
     * height and width are primitives, so one left unset is sent as 0; no check stops zero or
     * negative sizes.
     */
    @SerializedName("height")
    @Expose
    private int height;

    @SerializedName("width")
    @Expose
    private int width;

    @SerializedName("spacefileurl")
    @Expose
    private String spacefileurl;

    /**
     * is_preserve_ratio is sent as a string, not a boolean, so its text is exactly what the caller
     * passes.
     */
    @SerializedName("is_preserve_ratio")
    @Expose
    private String is_preserve_ratio;

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setSpacefileurl(String spacefileurl) {
        this.spacefileurl = spacefileurl;
    }

    public void setIs_preserve_ratio(String is_preserve_ratio) {
        this.is_preserve_ratio = is_preserve_ratio;
    }
}
