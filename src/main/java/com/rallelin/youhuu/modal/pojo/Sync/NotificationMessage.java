/*
 * Binds a notification JSON object to five fields through Gson annotations, and exposes each field
 * through a getter and setter that do no checking.
 */
package com.rallelin.youhuu.modal.pojo.Sync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationMessage {

    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("notification_id")
    @Expose
    private String notificationId;
    /**
     * Both counters are Integer wrappers, so a missing key gives null. Auto-unboxing, as in int n
     * = getNumberOfTimeShow(), then throws NullPointerException.
     */
    @SerializedName("number_of_time_show")
    @Expose
    private Integer numberOfTimeShow;
    @SerializedName("text")
    @Expose
    private String text;
    /**
     * The value is kept as received, and nothing here converts it or compares it with a clock; a
     * key value of 24 is returned as 24.
     */
    @SerializedName("time_to_live_hours")
    @Expose
    private Integer timeToLiveHours;

    public String getDescription() {
        return description;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public Integer getNumberOfTimeShow() {
        return numberOfTimeShow;
    }

    public String getText() {
        return text;
    }

    public Integer getTimeToLiveHours() {
        return timeToLiveHours;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setNumberOfTimeShow(Integer numberOfTimeShow) {
        this.numberOfTimeShow = numberOfTimeShow;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTimeToLiveHours(Integer timeToLiveHours) {
        this.timeToLiveHours = timeToLiveHours;
    }
}
