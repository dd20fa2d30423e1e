/*
 * Holds a notification card: category, title, message and a show_card flag. Gson binds the
 * capitalised keys Category, Message and Title and the lowercase show_card exactly as written,
 * since key matching is case-sensitive. showCard has no default, so it is null when absent.
 */
package app.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationCard {

    @SerializedName("Category")
    @Expose
    private String category;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("show_card")
    @Expose
    private Boolean showCard;
    @SerializedName("Title")
    @Expose
    private String title;

    public String getCategory() {
        return category;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getShowCard() {
        return showCard;
    }

    public String getTitle() {
        return title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShowCard(Boolean showCard) {
        this.showCard = showCard;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
