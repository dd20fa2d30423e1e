/*
 * Gson fills this object from a challenge reply: a list of nested Challenge entries, a done flag,
 * and three strings keyed screen_vo, challenge_completion_vo and next_challenge_vo. Each Challenge
 * holds its id, question text, a question_vo string, the option image strings, and the reward and
 * time limit as ints. Nothing here has setters, so the data is only read after parsing.
 */
package app.challenge;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Today's challenge and its sounds.
 */
public class ChallengeResponse {

    /**
     * Holds a list despite the singular name; it is null when the key is missing and empty when
     * the server sends [].
     */
    @SerializedName("challenge")
    @Expose
    private List<Challenge> challenge;

    /**
     * A missing "challenge_done" key leaves this primitive false, so such a reply reads the same
     * as one that is not done.
     */
    @SerializedName("challenge_done")
    @Expose
    private boolean challenge_done;

    @SerializedName("screen_vo")
    @Expose
    private String screenVo;

    @SerializedName("challenge_completion_vo")
    @Expose
    private String challengeCompletionVo;

    @SerializedName("next_challenge_vo")
    @Expose
    private String nextChallengeVo;

    public List<Challenge> getChallenge() {
        return challenge;
    }

    public boolean getChallenge_done() {
        return challenge_done;
    }

    public String getScreenVo() {
        return screenVo;
    }

    public String getChallengeCompletionVo() {
        return challengeCompletionVo;
    }

    public String getNextChallengeVo() {
        return nextChallengeVo;
    }

    /**
     * One challenge question with its option pictures.
     */
    public static class Challenge {

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("question")
        @Expose
        private String question;

        @SerializedName("question_vo")
        @Expose
        private String questionVo;

        /**
         * One image string per option, in the order the server sent them.
         */
        @SerializedName("option_images")
        @Expose
        private List<String> optionImages;

        @SerializedName("rewards")
        @Expose
        private int rewards;

        /**
         * Like rewards, an int: a missing key or a JSON null leaves it at 0.
         */
        @SerializedName("time_limit")
        @Expose
        private int timeLimit;

        public String getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }

        public String getQuestionVo() {
            return questionVo;
        }

        public List<String> getOptionImages() {
            return optionImages;
        }

        public int getRewards() {
            return rewards;
        }

        public int getTimeLimit() {
            return timeLimit;
        }
    }
}
