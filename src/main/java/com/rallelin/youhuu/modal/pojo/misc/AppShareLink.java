/*
 * Describes one share target: a display name, an icon URL, an Android URL and a web URL. The
 * snake_case field names are the keys a field-name-based mapper reads and writes. Nothing here
 * checks that any URL is present or well formed.
 */
package com.rallelin.youhuu.modal.pojo.misc;

public class AppShareLink {
    private String android_url;
    private String display_name;
    private String icon_url;
    private String web_url;

    public String getAndroid_url() {
        return android_url;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}
