/*
 * Holds the offer's background and text colours as raw strings from the JSON keys background_color
 * and text_color; Serializable lets it ride inside an Intent or Bundle extra as is.
 */
package com.rallelin.youhuu.modal.pojo.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Colours of the offer text.
 */
public class OfferTextStyle implements Serializable {

    @SerializedName("background_color")
    @Expose
    private String backgroundColor;

    @SerializedName("text_color")
    @Expose
    private String textColor;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }
}
