/*
 * Carries one device record as ten string properties, each stored and returned unchanged by its
 * getter and setter, plus a toString that prints every field for logging. No field is parsed or
 * checked, so numeric and time values arrive and leave as text.
 */
package com.rallelin.youhuu.modal.pojo.Sync;

/**
 * The fields are snake_case and carry no serialization annotations, so a reflective mapper such as
 * Gson would match JSON keys spelled exactly like these field names.
 */
public class DeviceInfo {

    private String app_last_updated;

    private String app_version;

    private String created_on;

    private String device_id;

    private String id;

    private String notification_id;

    private String os_type;

    private String os_version;

    /**
     * Screen sizes are text, so a caller needing a number must parse it: Integer.parseInt("1080")
     * gives 1080, but null or non-numeric text throws NumberFormatException.
     */
    private String screen_height;

    private String screen_width;

    public String getApp_last_updated() {
        return app_last_updated;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getCreated_on() {
        return created_on;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getId() {
        return id;
    }

    public String getNotification_id() {
        return notification_id;
    }

    public String getOs_type() {
        return os_type;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getScreen_height() {
        return screen_height;
    }

    public String getScreen_width() {
        return screen_width;
    }

    public void setApp_last_updated(String app_last_updated) {
        this.app_last_updated = app_last_updated;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public void setOs_type(String os_type) {
        this.os_type = os_type;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setScreen_height(String screen_height) {
        this.screen_height = screen_height;
    }

    public void setScreen_width(String screen_width) {
        this.screen_width = screen_width;
    }

    /**
     * The output is labelled "ClassPojo" rather than with the class name, and unset fields print
     * as null, for example "id = null".
     */
    @Override
    public String toString() {
        return "ClassPojo [id = " + id + ", created_on = " + created_on + ", app_version = " + app_version + ", screen_width = " + screen_width + ", notification_id = " + notification_id + ", device_id = " + device_id + ", app_last_updated = " + app_last_updated + ", screen_height = " + screen_height + ", os_version = " + os_version + ", os_type = " + os_type + "]";
    }
}
