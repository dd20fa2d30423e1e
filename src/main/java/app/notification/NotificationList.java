package app.notification;

import dg.a_2;
import dg.c_2;

import java.util.List;

public class NotificationList {

    /**
     * Starts null rather than empty, so callers must null-check it before iterating.
     */
    @c_2("user_notifications")
    @a_2
    private List<NotificationItem> userNotifications = null;

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show up in this
     * object.
     */
    public List<NotificationItem> getUserNotifications() {
        return userNotifications;
    }

    public void setUserNotifications(List<NotificationItem> userNotifications) {
        this.userNotifications = userNotifications;
    }

}
