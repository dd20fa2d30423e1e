// Stand-in for the CleverTap SDK (com.clevertap.android.sdk), not served by Maven Central: the
// colours and title of the app inbox screen.
package com.clevertap.android.sdk;

public class CTInboxStyleConfig {

    private String backButtonColor;
    private String navBarTitleColor;
    private String navBarTitle;
    private String navBarColor;
    private String inboxBackgroundColor;

    public void setBackButtonColor(String color) {
        backButtonColor = color;
    }

    public void setNavBarTitleColor(String color) {
        navBarTitleColor = color;
    }

    public void setNavBarTitle(String title) {
        navBarTitle = title;
    }

    public void setNavBarColor(String color) {
        navBarColor = color;
    }

    public void setInboxBackgroundColor(String color) {
        inboxBackgroundColor = color;
    }

    public String getNavBarTitle() {
        return navBarTitle;
    }
}
