package app.notification;

import dg.a_2;
import dg.c_2;

public class NotificationCard {

    @c_2("Category")
    @a_2
    private String category;
    @c_2("Message")
    @a_2
    private String message;
    /**
     * Boxed Boolean that is null until set, so unboxing it in a condition throws
     * NullPointerException; Boolean.TRUE.equals(...) avoids that.
     */
    @c_2("show_card")
    @a_2
    private Boolean showCard;
    @c_2("Title")
    @a_2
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
