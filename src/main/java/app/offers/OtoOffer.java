package app.offers;

import dg.a_2;
import dg.c_2;

/**
 * Amount fields are strings with no parsing here; isCheck is the only field with a default.
 */
public class OtoOffer {
    @a_2
    @c_2("amount")
    private String amount;
    @a_2
    @c_2("course_summary")
    private String courseSummary;
    @a_2
    @c_2("cta_text")
    private String ctaText;
    @a_2
    @c_2("image")
    private String image;
    @a_2
    @c_2("name")
    private String name;
    @a_2
    @c_2("offerprice")
    private String offerprice;
    @a_2
    @c_2("cut_offer_amt")
    private String cutOfferAmt;
    /**
     * Defaults to false, but setCheck(null) stores null, so unboxing getCheck() can then throw.
     */
    @a_2
    @c_2("isCheck")
    private Boolean isCheck = false;

    @a_2
    @c_2("amount_rpay")
    private String amountRpay;

    public String getAmount() {
        return this.amount;
    }

    public String getAmountRpay() {
        return this.amountRpay;
    }

    /**
     * Accessor names drop the "is" prefix: getCheck and setCheck read and write isCheck.
     */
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
