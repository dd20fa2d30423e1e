/*
 * Describes one in-app notification: an id, the screen it belongs to, a display type, image and
 * video URLs, and a frequency. It also holds a button's text, visibility flag, target URL, Android
 * URL and text and background colors. @SerializedName binds each field to a snake_case JSON key,
 * so Java names can differ from the key names. @Expose keeps the field when Gson is built to
 * include only exposed fields. Every field is a boxed type or a String and nothing is defaulted,
 * so any key missing from the JSON leaves its field null.
 */
package com.rallelin.youhuu.modal.pojo.misc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InAppNotification {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("screen_name")
    @Expose
    private String screenName;
    @SerializedName("display_type")
    @Expose
    private String displayType;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("button_text")
    @Expose
    private String buttonText;
    /**
     * buttonShow is a boxed Boolean, so an absent key reads as null, and unboxing it into a
     * boolean condition throws NullPointerException.
     */
    @SerializedName("button_show")
    @Expose
    private Boolean buttonShow;
    @SerializedName("button_url")
    @Expose
    private String buttonUrl;
    @SerializedName("android_url")
    @Expose
    private String androidUrl;
    /**
     * frequency is a boxed Integer taken from the "frequency" key and, like id, stays null when
     * the key is absent.
     */
    @SerializedName("frequency")
    @Expose
    private Integer frequency;
    /**
     * These three fields keep snake_case Java names, so their accessors are named like
     * getButton_text_color instead of the camel case used by the other fields.
     */
    @SerializedName("button_text_color")
    @Expose
    private String button_text_color;
    @SerializedName("button_bg_color")
    @Expose
    private String button_bg_color;
    @SerializedName("video_url")
    @Expose
    private String video_url;

    public String getAndroidUrl() {
        return androidUrl;
    }

    public Boolean getButtonShow() {
        return buttonShow;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public String getButton_bg_color() {
        return button_bg_color;
    }

    public String getButton_text_color() {
        return button_text_color;
    }

    public String getDisplayType() {
        return displayType;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public Integer getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public void setButtonShow(Boolean buttonShow) {
        this.buttonShow = buttonShow;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public void setButton_bg_color(String button_bg_color) {
        this.button_bg_color = button_bg_color;
    }

    public void setButton_text_color(String button_text_color) {
        this.button_text_color = button_text_color;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
