package app.catalog;

import dg.a_2;
import dg.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so serializing an instance with a non-null classes list also requires that list
 * and each ClassItem in it to be serializable.
 */
public class ClassPricing implements Serializable {

    @c_2("sid")
    @a_2
    private String sid;
    @c_2("text")
    @a_2
    private String text;
    @c_2("price_text")
    @a_2
    private String price_text;
    /**
     * Every price and discount field here is a String, not a number, so arithmetic needs parsing
     * first. For example, "499" parses with Integer.parseInt to 499, while "499.00" makes
     * Integer.parseInt throw NumberFormatException and needs Double.parseDouble.
     */
    @c_2("percentage_discount")
    @a_2
    private String percentageDiscount;
    /**
     * The India and others price fields are independent values with no link between them; nothing
     * here chooses one set, so the caller decides which to show.
     */
    @c_2("price_cut_india")
    @a_2
    private String priceCutIndia;
    @c_2("price_cut_others")
    @a_2
    private String priceCutOthers;
    @c_2("price_india")
    @a_2
    private String priceIndia;
    @c_2("discount_price_india")
    @a_2
    private String discountPriceIndia;
    @c_2("already_paid_text")
    @a_2
    private String already_paid_text;
    @c_2("price_others")
    @a_2
    private String priceOthers;
    @c_2("final_text")
    @a_2
    private String final_text;
    @c_2("final_price_india")
    @a_2
    private String finalPriceIndia;
    @c_2("user_already_paid")
    @a_2
    private String userAlreadyPaid;
    @c_2("class_final_price_india")
    @a_2
    private String class_final_price_india;
    @c_2("class_final_price_india_text")
    @a_2
    private String class_final_price_india_text;
    @c_2("final_info_text")
    @a_2
    private String final_info_text;
    /**
     * Starts null, not empty, and the getter returns this same list, so callers must null-check it
     * and their edits write through.
     */
    @c_2("classes")
    @a_2
    private List<ClassItem> classes = null;

    public String getAlready_paid_text() {
        return already_paid_text;
    }

    public String getClass_final_price_india() {
        return class_final_price_india;
    }

    public String getClass_final_price_india_text() {
        return class_final_price_india_text;
    }

    public List<ClassItem> getClasses() {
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

    public void setClasses(List<ClassItem> classes) {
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
