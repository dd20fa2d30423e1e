/*
 * Gson reads the "stories" array into Story objects, the same type StoriesResponse uses;
 * getStories gives null when the key is absent.
 */
package app.story;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The story library.
 */
public class StoryListResponse {

    @SerializedName("stories")
    @Expose
    private List<Story> stories;

    public List<Story> getStories() {
        return stories;
    }
}
