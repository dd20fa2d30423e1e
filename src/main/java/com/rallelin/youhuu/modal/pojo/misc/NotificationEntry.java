/*
 * Pairs a message string with a nested InAppNotification, read from the "message" and
 * "inapp_notification" JSON keys. Either field stays null if its key is absent, so check the
 * nested object before reading its fields.
 */
package com.rallelin.youhuu.modal.pojo.misc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationEntry {
    @SerializedName("inapp_notification")
    @Expose
    private InAppNotification inappNotification;
    @SerializedName("message")
    @Expose
    private String message;

    public InAppNotification getInappNotification() {
        return inappNotification;
    }

    public String getMessage() {
        return message;
    }

    public void setInappNotification(InAppNotification inappNotification) {
        this.inappNotification = inappNotification;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
