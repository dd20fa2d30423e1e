/*
 * Models a subscription offer mapped to and from JSON with Gson: display strings for the offer, a
 * YearlyPlan under "yearly", a SubscriptionPlan under "monthly", an OfferTextStyle, and the days
 * and minutes left as text. Each @SerializedName ties a field to its snake_case JSON key, so
 * renaming a Java field keeps the mapping while changing the annotation value breaks it. @Expose
 * keeps every field included when Gson is built to skip unannotated fields.
 */
package com.rallelin.youhuu.modal.pojo.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Java serialization of an instance also writes the non-null yearly, monthly and offerTextStyle
 * objects, so their types must be Serializable too or writing fails with NotSerializableException.
 */
public class SubscriptionOffer implements Serializable {

    @SerializedName("offer_text")
    @Expose
    private String offerText;
    @SerializedName("mrp_text")
    @Expose
    private String mrpText;
    @SerializedName("free_text")
    @Expose
    private String freeText;
    @SerializedName("pay_text")
    @Expose
    private String payText;
    @SerializedName("yearly")
    @Expose
    private YearlyPlan yearly;
    @SerializedName("offer_end_text")
    @Expose
    private String offerEndText;
    @SerializedName("monthly")
    @Expose
    private SubscriptionPlan monthly;
    @SerializedName("offer_text_style")
    @Expose
    private OfferTextStyle offerTextStyle;

    /**
     * Both countdown values are kept as raw strings; nothing here parses them, so code converting
     * them to numbers has to handle null or non-numeric text.
     */
    @SerializedName("offer_days_left")
    @Expose
    private String offer_days_left;
    @SerializedName("offer_minutes_left")
    @Expose
    private String offer_minutes_left;

    public String getOfferText() {
        return offerText;
    }

    public void setOfferText(String offerText) {
        this.offerText = offerText;
    }

    public String getMrpText() {
        return mrpText;
    }

    public void setMrpText(String mrpText) {
        this.mrpText = mrpText;
    }

    public String getFreeText() {
        return freeText;
    }

    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }

    public String getPayText() {
        return payText;
    }

    public void setPayText(String payText) {
        this.payText = payText;
    }

    public YearlyPlan getYearly() {
        return yearly;
    }

    public void setYearly(YearlyPlan yearly) {
        this.yearly = yearly;
    }

    public String getOfferEndText() {
        return offerEndText;
    }

    public void setOfferEndText(String offerEndText) {
        this.offerEndText = offerEndText;
    }

    public SubscriptionPlan getMonthly() {
        return monthly;
    }

    public void setMonthly(SubscriptionPlan monthly) {
        this.monthly = monthly;
    }

    public OfferTextStyle getOfferTextStyle() {
        return offerTextStyle;
    }

    public void setOfferTextStyle(OfferTextStyle offerTextStyle) {
        this.offerTextStyle = offerTextStyle;
    }

    public String getOffer_days_left() {
        return offer_days_left;
    }

    public void setOffer_days_left(String offer_days_left) {
        this.offer_days_left = offer_days_left;
    }

    public String getOffer_minutes_left() {
        return offer_minutes_left;
    }

    public void setOffer_minutes_left(String offer_minutes_left) {
        this.offer_minutes_left = offer_minutes_left;
    }

}
