package app.schoolvideo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.category.Video;

/**
 * One school assignment video. It is a Video (id, title, url, poster, embed_code, language and
 * is_youtube are read from the JSON into Video's fields), so the players that take a Video can
 * play it.
 */
public class VideoItem extends Video {

    @SerializedName("length")
    @Expose
    private String length;

    @SerializedName("assignemnt_id")
    @Expose
    private Integer assignemntId;

    @SerializedName("student_id")
    @Expose
    private Integer studentId;

    public String getEmbedCode() {
        return getEmbed_code();
    }

    public String getLength() {
        return length;
    }

    public Boolean getIsYoutube() {
        return getIs_youtube();
    }

    public Integer getAssignemntId() {
        return assignemntId;
    }

    public Integer getStudentId() {
        return studentId;
    }
}
