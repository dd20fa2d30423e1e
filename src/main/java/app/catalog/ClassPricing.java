/*
 * Describes one class pricing offer: display texts, prices and discounts for India and other
 * regions, the amount already paid, final prices, and the list of classes included. Every price
 * and percentage is held as a String exactly as received, so any arithmetic or formatting happens
 * outside this class after parsing. Gson maps each field from the key in its annotation, while
 * several Java names are camelCase, so the key and not the field name must match the payload.
 * Being Serializable lets it travel inside a serialized ClassPlanResponse.
 */
package app.catalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassPricing implements Serializable {

    @SerializedName("sid")
    @Expose
    private String sid;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("price_text")
    @Expose
    private String price_text;
    /**
     * The discount percentage is a string, so parsing it with Integer.parseInt or
     * Double.parseDouble throws on null or on non-numeric text.
     */
    @SerializedName("percentage_discount")
    @Expose
    private String percentageDiscount;
    /**
     * The India and other-region values sit in separate fields with no link between them. Choosing
     * which region to show is left to callers.
     */
    @SerializedName("price_cut_india")
    @Expose
    private String priceCutIndia;
    @SerializedName("price_cut_others")
    @Expose
    private String priceCutOthers;
    @SerializedName("price_india")
    @Expose
    private String priceIndia;
    @SerializedName("discount_price_india")
    @Expose
    private String discountPriceIndia;
    @SerializedName("already_paid_text")
    @Expose
    private String already_paid_text;
    @SerializedName("price_others")
    @Expose
    private String priceOthers;
    @SerializedName("final_text")
    @Expose
    private String final_text;
    @SerializedName("final_price_india")
    @Expose
    private String finalPriceIndia;
    /**
     * This value is also a string, not a Boolean or a number, so callers decide how to read it.
     */
    @SerializedName("user_already_paid")
    @Expose
    private String userAlreadyPaid;
    @SerializedName("class_final_price_india")
    @Expose
    private String class_final_price_india;
    @SerializedName("class_final_price_india_text")
    @Expose
    private String class_final_price_india_text;
    @SerializedName("final_info_text")
    @Expose
    private String final_info_text;
    /**
     * Starts null, not empty. When the payload omits classes, getClasses returns null, so callers
     * must check before iterating.
     */
    @SerializedName("classes")
    @Expose
    private ArrayList<ClassItem> classes = null;

    public String getAlready_paid_text() {
        return already_paid_text;
    }

    public String getClass_final_price_india() {
        return class_final_price_india;
    }

    public String getClass_final_price_india_text() {
        return class_final_price_india_text;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's state.
     */
    public ArrayList<ClassItem> getClasses() {
        return classes;
    }

    public String getDiscountPriceIndia() {
        return discountPriceIndia;
    }

    public String getFinalPriceIndia() {
        return finalPriceIndia;
    }

    public String getFinal_info_text() {
        return final_info_text;
    }

    public String getFinal_text() {
        return final_text;
    }

    public String getPercentageDiscount() {
        return percentageDiscount;
    }

    public String getPriceCutIndia() {
        return priceCutIndia;
    }

    public String getPriceCutOthers() {
        return priceCutOthers;
    }

    public String getPriceIndia() {
        return priceIndia;
    }

    public String getPriceOthers() {
        return priceOthers;
    }

    public String getPrice_text() {
        return price_text;
    }

    public String getSid() {
        return sid;
    }

    public String getText() {
        return text;
    }

    public String getUserAlreadyPaid() {
        return userAlreadyPaid;
    }

    public void setAlready_paid_text(String already_paid_text) {
        this.already_paid_text = already_paid_text;
    }

    public void setClass_final_price_india(String class_final_price_india) {
        this.class_final_price_india = class_final_price_india;
    }

    public void setClass_final_price_india_text(String class_final_price_india_text) {
        this.class_final_price_india_text = class_final_price_india_text;
    }

    /**
     * Stores the caller's list by reference. For Java serialization, the list elements must be
     * serializable too, or writing this object fails with NotSerializableException.
     */
    public void setClasses(ArrayList<ClassItem> classes) {
        this.classes = classes;
    }

    public void setDiscountPriceIndia(String discountPriceIndia) {
        this.discountPriceIndia = discountPriceIndia;
    }

    public void setFinalPriceIndia(String finalPriceIndia) {
        this.finalPriceIndia = finalPriceIndia;
    }

    public void setFinal_info_text(String final_info_text) {
        this.final_info_text = final_info_text;
    }

    public void setFinal_text(String final_text) {
        this.final_text = final_text;
    }

    public void setPercentageDiscount(String percentageDiscount) {
        this.percentageDiscount = percentageDiscount;
    }

    public void setPriceCutIndia(String priceCutIndia) {
        this.priceCutIndia = priceCutIndia;
    }

    public void setPriceCutOthers(String priceCutOthers) {
        this.priceCutOthers = priceCutOthers;
    }

    public void setPriceIndia(String priceIndia) {
        this.priceIndia = priceIndia;
    }

    public void setPriceOthers(String priceOthers) {
        this.priceOthers = priceOthers;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUserAlreadyPaid(String userAlreadyPaid) {
        this.userAlreadyPaid = userAlreadyPaid;
    }

}
