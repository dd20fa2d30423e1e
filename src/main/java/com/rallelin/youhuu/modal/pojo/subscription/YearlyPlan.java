/*
 * Holds one yearly plan as Gson maps it from JSON: a name and text, a sid, userAlreadyPaid, and
 * prices split into India and others variants, including discount price, final price, price cut
 * and percentage discount. Every value, the prices and userAlreadyPaid included, is a String, so
 * arithmetic or comparison needs parsing first, and null stands for a key missing from the JSON.
 * Accessors only read and write fields.
 */
package com.rallelin.youhuu.modal.pojo.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Being Serializable lets it be written as part of a serialized SubscriptionOffer; all its fields
 * are Strings, which serialize without extra work.
 */
public class YearlyPlan implements Serializable {

    @SerializedName("discount_price_india")
    @Expose
    private String discountPriceIndia;
    @SerializedName("final_price_india")
    @Expose
    private String finalPriceIndia;
    /**
     * Unlike its neighbours this field keeps the JSON key as its Java name, so its accessors are
     * getFinal_price_india_text and setFinal_price_india_text.
     */
    @SerializedName("final_price_india_text")
    @Expose
    private String final_price_india_text;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("percentage_discount")
    @Expose
    private String percentageDiscount;
    @SerializedName("price_cut_india")
    @Expose
    private String priceCutIndia;
    @SerializedName("price_cut_others")
    @Expose
    private String priceCutOthers;
    @SerializedName("price_india")
    @Expose
    private String priceIndia;
    @SerializedName("price_others")
    @Expose
    private String priceOthers;
    /**
     * Key and field share the name sid; the value is passed through exactly as received.
     */
    @SerializedName("sid")
    @Expose
    private String sid;
    @SerializedName("text")
    @Expose
    private String text;
    /**
     * Held as text; no method here converts it to a boolean, so reading it as yes or no is left to
     * the code that uses the object.
     */
    @SerializedName("user_already_paid")
    @Expose
    private String userAlreadyPaid;

    public String getDiscountPriceIndia() {
        return discountPriceIndia;
    }

    public void setDiscountPriceIndia(String discountPriceIndia) {
        this.discountPriceIndia = discountPriceIndia;
    }

    public String getFinalPriceIndia() {
        return finalPriceIndia;
    }

    public void setFinalPriceIndia(String finalPriceIndia) {
        this.finalPriceIndia = finalPriceIndia;
    }

    public String getFinal_price_india_text() {
        return final_price_india_text;
    }

    public void setFinal_price_india_text(String final_price_india_text) {
        this.final_price_india_text = final_price_india_text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPercentageDiscount() {
        return percentageDiscount;
    }

    public void setPercentageDiscount(String percentageDiscount) {
        this.percentageDiscount = percentageDiscount;
    }

    public String getPriceCutIndia() {
        return priceCutIndia;
    }

    public void setPriceCutIndia(String priceCutIndia) {
        this.priceCutIndia = priceCutIndia;
    }

    public String getPriceCutOthers() {
        return priceCutOthers;
    }

    public void setPriceCutOthers(String priceCutOthers) {
        this.priceCutOthers = priceCutOthers;
    }

    public String getPriceIndia() {
        return priceIndia;
    }

    public void setPriceIndia(String priceIndia) {
        this.priceIndia = priceIndia;
    }

    public String getPriceOthers() {
        return priceOthers;
    }

    public void setPriceOthers(String priceOthers) {
        this.priceOthers = priceOthers;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUserAlreadyPaid() {
        return userAlreadyPaid;
    }

    public void setUserAlreadyPaid(String userAlreadyPaid) {
        this.userAlreadyPaid = userAlreadyPaid;
    }


}
