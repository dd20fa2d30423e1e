/*
 * Read-only holder that Gson fills from one question's JSON. Every field is a string, ids
 * included, and any key the JSON leaves out leaves its getter returning null.
 */
package app.question;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A question asked after a video; options and answer are comma separated.
 */
public class QuestionData {

    @SerializedName("question_id")
    @Expose
    private String question_id;

    @SerializedName("question")
    @Expose
    private String question;

    @SerializedName("question_sound")
    @Expose
    private String question_sound;

    /**
     * All options arrive as one string; splitting it is left to whoever reads it.
     */
    @SerializedName("options")
    @Expose
    private String options;

    @SerializedName("answer")
    @Expose
    private String answer;

    /**
     * Two fixed URL slots rather than a list; there is no field for a third, and either one is
     * null when the JSON omits it.
     */
    @SerializedName("option_url1")
    @Expose
    private String option_url1;

    @SerializedName("option_url2")
    @Expose
    private String option_url2;

    public String getQuestion_id() {
        return question_id;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestion_sound() {
        return question_sound;
    }

    public String getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }

    public String getOption_url1() {
        return option_url1;
    }

    public String getOption_url2() {
        return option_url2;
    }
}
