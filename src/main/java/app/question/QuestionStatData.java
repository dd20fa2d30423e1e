/*
 * Write-only request body: callers fill it through the setters and Gson writes each field under
 * its JSON key; there are no getters.
 */
package app.question;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the question stats call.
 */
public class QuestionStatData {

    @SerializedName("child_id")
    @Expose
    private String child_id;

    @SerializedName("video_id")
    @Expose
    private String video_id;

    @SerializedName("question_id")
    @Expose
    private String question_id;

    /**
     * is_correct is a primitive, so a body built without calling setIs_correct sends false rather
     * than leaving the key out.
     */
    @SerializedName("is_correct")
    @Expose
    private boolean is_correct;

    /**
     * reward travels as text; left unset it stays null, which Gson's default settings omit from
     * the JSON.
     */
    @SerializedName("reward")
    @Expose
    private String reward;

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setIs_correct(boolean is_correct) {
        this.is_correct = is_correct;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }
}
