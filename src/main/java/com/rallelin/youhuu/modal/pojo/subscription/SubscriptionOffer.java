package com.rallelin.youhuu.modal.pojo.subscription;

import dg.a_2;
import dg.c_2;
import java.io.Serializable;

/**
 * Serializable, so every non-null nested value must be Serializable too. YearlyPlan is, but if a
 * monthly or offerTextStyle value's type is not, writing this object throws
 * NotSerializableException. No serialVersionUID is declared, so changing the field set changes the
 * computed one and older serialized copies no longer read back.
 */
public class SubscriptionOffer implements Serializable {

    @c_2("offer_text")
    @a_2
    private String offerText;
    @c_2("mrp_text")
    @a_2
    private String mrpText;
    @c_2("free_text")
    @a_2
    private String freeText;
    @c_2("pay_text")
    @a_2
    private String payText;
    @c_2("yearly")
    @a_2
    private YearlyPlan yearly;
    @c_2("offer_end_text")
    @a_2
    private String offerEndText;
    @c_2("monthly")
    @a_2
    private SubscriptionPlan monthly;
    @c_2("offer_text_style")
    @a_2
    private OfferTextStyle offerTextStyle;

    /**
     * Days and minutes left are kept as text, so callers must parse them and handle null or
     * non-numeric values before counting down.
     */
    @c_2("offer_days_left")
    @a_2
    private String offer_days_left;
    @c_2("offer_minutes_left")
    @a_2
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
