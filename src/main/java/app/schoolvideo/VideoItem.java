package app.schoolvideo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One school assignment video.
 */
public class VideoItem implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("poster")
    @Expose
    private String poster;

    @SerializedName("embed_code")
    @Expose
    private String embedCode;

    @SerializedName("language")
    @Expose
    private String language;

    @SerializedName("length")
    @Expose
    private String length;

    @SerializedName("is_youtube")
    @Expose
    private Boolean isYoutube;

    @SerializedName("assignemnt_id")
    @Expose
    private Integer assignemntId;

    @SerializedName("student_id")
    @Expose
    private Integer studentId;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getPoster() {
        return poster;
    }

    public String getEmbedCode() {
        return embedCode;
    }

    public String getLanguage() {
        return language;
    }

    public String getLength() {
        return length;
    }

    public Boolean getIsYoutube() {
        return isYoutube;
    }

    public Integer getAssignemntId() {
        return assignemntId;
    }

    public Integer getStudentId() {
        return studentId;
    }
}
