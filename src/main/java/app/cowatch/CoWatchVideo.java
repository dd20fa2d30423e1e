/*
 * Read-only description of one companion video that Gson fills from nine keys, from id through
 * tag; each getter hands back the stored value unchanged.
 */
package app.cowatch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The companion video of a co-watch pair.
 */
public class CoWatchVideo {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Text rather than a flag: a JSON true or false here is read as the string "true" or "false",
     * so callers compare strings.
     */
    @SerializedName("is_youtube")
    @Expose
    private String is_youtube;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("poster")
    @Expose
    private String poster;

    /**
     * Also text, so any arithmetic on the length needs parsing first.
     */
    @SerializedName("length")
    @Expose
    private String length;

    @SerializedName("embed_code")
    @Expose
    private String embed_code;

    /**
     * A JSON array of strings; getTag returns this same array, so changes made through it alter
     * this object.
     */
    @SerializedName("tag")
    @Expose
    private String[] tag;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIs_youtube() {
        return is_youtube;
    }

    public String getUrl() {
        return url;
    }

    public String getPoster() {
        return poster;
    }

    public String getLength() {
        return length;
    }

    public String getEmbed_code() {
        return embed_code;
    }

    public String[] getTag() {
        return tag;
    }
}
