/*
 * Gson reads a list of Story books plus four audio strings for book opening, book closing,
 * background music and welcome; each is null when the response omits it.
 */
package app.story;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One story book and its sounds.
 */
public class StoriesResponse {

    @SerializedName("stories")
    @Expose
    private List<Story> stories;

    @SerializedName("book_open_audio")
    @Expose
    private String bookOpenAudio;

    @SerializedName("book_close_audio")
    @Expose
    private String bookCloseAudio;

    /**
     * bg_music and welcome_audio keep their JSON key as field and getter names, unlike the
     * camel-cased book audio fields; SerializedName maps both styles the same way.
     */
    @SerializedName("bg_music")
    @Expose
    private String bg_music;

    @SerializedName("welcome_audio")
    @Expose
    private String welcome_audio;

    public List<Story> getStories() {
        return stories;
    }

    public String getBookOpenAudio() {
        return bookOpenAudio;
    }

    public String getBookCloseAudio() {
        return bookCloseAudio;
    }

    public String getBg_music() {
        return bg_music;
    }

    public String getWelcome_audio() {
        return welcome_audio;
    }
}
