/*
 * Gson-bound data holder for one oto entry inside CourseOffer. Prices are kept as strings, and a
 * boxed isCheck flag defaults to false. Getters and setters read and replace fields directly with
 * no checks.
 */
package app.offers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtoOffer {
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("course_summary")
    private String courseSummary;
    @Expose
    @SerializedName("cta_text")
    private String ctaText;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * amount, offerprice, cut_offer_amt and amount_rpay are separate strings; nothing here relates
     * them or parses them.
     */
    @Expose
    @SerializedName("offerprice")
    private String offerprice;
    @Expose
    @SerializedName("cut_offer_amt")
    private String cutOfferAmt;
    /**
     * The JSON key is "isCheck" while the accessors are getCheck and setCheck. The false
     * initializer holds when the key is absent, which keeps getCheck() non-null unless null is
     * stored.
     */
    @Expose
    @SerializedName("isCheck")
    private Boolean isCheck = false;

    @Expose
    @SerializedName("amount_rpay")
    private String amountRpay;

    public String getAmount() {
        return this.amount;
    }

    public String getAmountRpay() {
        return this.amountRpay;
    }

    public Boolean getCheck() {
        return this.isCheck;
    }

    public String getCourseSummary() {
        return this.courseSummary;
    }

    public String getCtaText() {
        return this.ctaText;
    }

    public String getCutOfferAmt() {
        return cutOfferAmt;
    }

    public String getImage() {
        return this.image;
    }

    public String getName() {
        return this.name;
    }

    public String getOfferprice() {
        return this.offerprice;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmountRpay(String amountRpay) {
        this.amountRpay = amountRpay;
    }

    /**
     * Accepts null, after which unboxing the result of getCheck() would throw
     * NullPointerException.
     */
    public void setCheck(Boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setCourseSummary(String courseSummary) {
        this.courseSummary = courseSummary;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public void setCutOfferAmt(String cutOfferAmt) {
        this.cutOfferAmt = cutOfferAmt;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferprice(String offerprice) {
        this.offerprice = offerprice;
    }
}
