package com.rallelin.youhuu.modal.pojo.subscription;

import dg.a_2;
import dg.c_2;
import java.io.Serializable;

/**
 * Serializable because SubscriptionOffer holds one in its yearly field. Dropping the interface
 * makes serializing an offer that has a yearly plan throw. As there, no serialVersionUID is
 * declared, so adding or renaming fields breaks reading older serialized copies.
 */
public class YearlyPlan implements Serializable {

    /**
     * Prices, price cuts and percentages are all strings, so any sum or comparison must parse them
     * first and cope with null or non-numeric text.
     */
    @c_2("discount_price_india")
    @a_2
    private String discountPriceIndia;
    @c_2("final_price_india")
    @a_2
    private String finalPriceIndia;
    /**
     * Unlike its neighbours, this field keeps its snake_case name, so its accessors are
     * getFinal_price_india_text and setFinal_price_india_text.
     */
    @c_2("final_price_india_text")
    @a_2
    private String final_price_india_text;
    @c_2("name")
    @a_2
    private String name;
    @c_2("percentage_discount")
    @a_2
    private String percentageDiscount;
    @c_2("price_cut_india")
    @a_2
    private String priceCutIndia;
    @c_2("price_cut_others")
    @a_2
    private String priceCutOthers;
    @c_2("price_india")
    @a_2
    private String priceIndia;
    @c_2("price_others")
    @a_2
    private String priceOthers;
    @c_2("sid")
    @a_2
    private String sid;
    @c_2("text")
    @a_2
    private String text;
    /**
     * This is a string, not a boolean, so callers compare its text rather than test a flag.
     */
    @c_2("user_already_paid")
    @a_2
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
