/*
 * Carries one lullaby's id, title, image, file address and type as Gson reads them from JSON;
 * being Serializable, an instance can be passed on whole.
 */
package app.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One lullaby.
 */
public class LullabyDetail implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("image")
    @Expose
    private String image;

    /**
     * The snake-case key "file_url" is mapped onto a camel-case field: renaming the field keeps
     * the mapping, but changing the key string breaks it.
     */
    @SerializedName("file_url")
    @Expose
    private String fileUrl;

    @SerializedName("type")
    @Expose
    private String type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getType() {
        return type;
    }
}
