/*
 * Wraps the user_notifications array. The list stays null when the key is absent, so callers check
 * for null before iterating the NotificationItem entries.
 */
package app.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationList {

    @SerializedName("user_notifications")
    @Expose
    private List<NotificationItem> userNotifications = null;

    public List<NotificationItem> getUserNotifications() {
        return userNotifications;
    }

    public void setUserNotifications(List<NotificationItem> userNotifications) {
        this.userNotifications = userNotifications;
    }

}
