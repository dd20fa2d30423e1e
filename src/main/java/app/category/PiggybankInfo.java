/*
 * Gson data model for a piggybank payload. Each field is bound by @SerializedName to an exact,
 * case-sensitive JSON key and marked @Expose, so it is kept when Gson is built to require that
 * annotation. Nothing is computed here; the accessors only store and return values.
 */
package app.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PiggybankInfo {

    /**
     * Boxed Integer and Boolean fields stay null when their key is missing from the JSON, so
     * unboxing them without a null check throws NullPointerException.
     */
    @SerializedName("childscore")
    @Expose
    private Integer childscore;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("gift_available")
    @Expose
    private Boolean giftAvailable;

    /**
     * These two fields keep the snake_case of their keys in their Java names, which is why their
     * accessors are getQuestion_point and getPiggybank_image.
     */
    @SerializedName("question_point")
    @Expose
    private Integer question_point;

    @SerializedName("piggybank_image")
    @Expose
    private String piggybank_image;

    /**
     * @return The childscore
     */
    public Integer getChildscore() {
        return childscore;
    }

    /**
     * @param childscore The childscore
     */
    public void setChildscore(Integer childscore) {
        this.childscore = childscore;
    }

    /**
     * @return The giftAvailable
     */
    public Boolean getGiftAvailable() {
        return giftAvailable;
    }

    /**
     * @param giftAvailable The giftAvailable
     */
    public void setGiftAvailable(Boolean giftAvailable) {
        this.giftAvailable = giftAvailable;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return The piggybank_image
     */
    public String getPiggybank_image() {
        return piggybank_image;
    }

    /**
     * @param piggybank_image The piggybank_image
     */
    public void setPiggybank_image(String piggybank_image) {
        this.piggybank_image = piggybank_image;
    }

    public Integer getQuestion_point() {
        return question_point;
    }

    public void setQuestion_point(Integer question_point) {
        this.question_point = question_point;
    }
}
