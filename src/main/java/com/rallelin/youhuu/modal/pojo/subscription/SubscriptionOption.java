/*
 * Describes one purchasable option: a mode, display text, an sid and a price, each bound to its
 * JSON key.
 */
package com.rallelin.youhuu.modal.pojo.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionOption {

    @SerializedName("mode")
    @Expose
    private String mode;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("sid")
    @Expose
    private String sid;
    /**
     * price is a boxed Integer, so under Gson a fractional JSON value such as 99.5 fails to parse
     * instead of being rounded, and an absent key leaves null.
     */
    @SerializedName("price")
    @Expose
    private Integer price;

    public String getMode() {
        return mode;
    }

    public Integer getPrice() {
        return price;
    }

    public String getSid() {
        return sid;
    }

    public String getText() {
        return text;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setText(String text) {
        this.text = text;
    }
}
