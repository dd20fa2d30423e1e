/*
 * Describes a group invitation: display text, an id, the screen it targets and the group link.
 * Each field is mapped from its JSON key by @SerializedName.
 */
package com.rallelin.youhuu.modal.pojo.misc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WhatsappGroup {
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * screenName maps from "screen_name" and whatsappGroupLink from "whatsapp_group_link". For
     * these two fields the Java names differ from the keys, so renaming a field leaves the wire
     * format unchanged.
     */
    @SerializedName("screen_name")
    @Expose
    private String screenName;
    @SerializedName("whatsapp_group_link")
    @Expose
    private String whatsappGroupLink;

    public String getId() {
        return id;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getText() {
        return text;
    }

    public String getWhatsappGroupLink() {
        return whatsappGroupLink;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWhatsappGroupLink(String whatsappGroupLink) {
        this.whatsappGroupLink = whatsappGroupLink;
    }
}
