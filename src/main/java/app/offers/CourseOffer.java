/*
 * Data holder for one course offer, mapped to and from JSON by Gson. Each field is bound to its
 * JSON key through @SerializedName and marked @Expose, so it takes part when Gson is set to honour
 * that annotation. Nothing is validated or computed: every getter returns the stored reference and
 * every setter replaces it. Nested oto entries are parsed as OtoOffer items, and offers are held
 * in OffersResponse.
 */
package app.offers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CourseOffer {
    /**
     * Each list field stays null when its key is absent from the JSON, so callers must check
     * before iterating.
     */
    @Expose
    @SerializedName("course_desc")
    private List<String> courseDesc;
    @Expose
    @SerializedName("course_summary")
    private String courseSummary;
    @Expose
    @SerializedName("cta_text")
    private String ctaText;
    @Expose
    @SerializedName("cut_offer_text")
    private String cutOfferText;
    @Expose
    @SerializedName("marketing_heading")
    private String marketingHeading;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("oto")
    private List<OtoOffer> oto;
    @Expose
    @SerializedName("params")
    private List<String> params;
    @Expose
    @SerializedName("profile_image")
    private String profileImage;
    /**
     * Money values are kept as the text that was sent; any arithmetic or comparison needs parsing
     * by the caller, which can fail on malformed input.
     */
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("amount_rpay")
    private String amount_rpay;
    @Expose
    @SerializedName("course_type")
    private String course_type;
    @Expose
    @SerializedName("cut_offer_amt")
    private String cut_offer_amt;
    @Expose
    @SerializedName("display_name")
    private String display_name;
    @Expose
    @SerializedName("end_date")
    private String end_date;
    @Expose
    @SerializedName("landingpageurl")
    private String landingpageurl;
    @Expose
    @SerializedName("price_per_class")
    private String price_per_class;
    @Expose
    @SerializedName("sid")
    private String sid;
    @Expose
    @SerializedName("start_date")
    private String start_date;
    @Expose
    @SerializedName("video_url")
    private String video_url;
    /**
     * Boxed Boolean with no initializer, so it is null when the key is absent, and unboxing it
     * into a boolean would then throw NullPointerException.
     */
    @Expose
    @SerializedName("play_video")
    private Boolean play_video;
    @Expose
    @SerializedName("whatsapplink")
    private String whatsapplink;
    /**
     * The initializer runs in the implicit no-argument constructor Gson uses, so a missing key
     * leaves "first"; an explicit JSON null still overwrites it with null.
     */
    @Expose
    @SerializedName("layout_type")
    private String layout_type = "first";

    /**
     * Defaults to false the same way, so getUse_wallet() is non-null unless the JSON sends null or
     * setUse_wallet(null) is called.
     */
    @Expose
    @SerializedName("use_wallet")
    private Boolean use_wallet = false;

    public String getAmount() {
        return this.amount;
    }

    public String getAmount_rpay() {
        return this.amount_rpay;
    }

    public List<String> getCourseDesc() {
        return this.courseDesc;
    }

    public String getCourseSummary() {
        return this.courseSummary;
    }

    public String getCourse_type() {
        return this.course_type;
    }

    public String getCtaText() {
        return this.ctaText;
    }

    public String getCutOfferText() {
        return this.cutOfferText;
    }

    public String getCut_offer_amt() {
        return this.cut_offer_amt;
    }

    public String getDisplay_name() {
        return this.display_name;
    }

    public String getEnd_date() {
        return this.end_date;
    }

    public String getLandingpageurl() {
        return this.landingpageurl;
    }

    public String getLayout_type() {
        return this.layout_type;
    }

    public String getMarketingHeading() {
        return this.marketingHeading;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Returns the list instance this object holds, so changes made through it show up in this
     * offer.
     */
    public List<OtoOffer> getOto() {
        return this.oto;
    }

    public List<String> getParams() {
        return this.params;
    }

    /**
     * Returns null when play_video was absent, so comparing with Boolean.TRUE avoids an unboxing
     * failure.
     */
    public Boolean getPlay_video() {
        return this.play_video;
    }

    public String getPrice_per_class() {
        return this.price_per_class;
    }

    public String getProfileImage() {
        return this.profileImage;
    }

    public String getSid() {
        return this.sid;
    }

    public String getStart_date() {
        return this.start_date;
    }

    public Boolean getUse_wallet() {
        return this.use_wallet;
    }

    public String getVideo_url() {
        return this.video_url;
    }

    public String getWhatsapplink() {
        return this.whatsapplink;
    }

    /**
     * Setters store the argument as given, including null, with no format check on amounts, dates
     * or links.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmount_rpay(String amount_rpay) {
        this.amount_rpay = amount_rpay;
    }

    public void setCourseDesc(List<String> courseDesc) {
        this.courseDesc = courseDesc;
    }

    public void setCourseSummary(String courseSummary) {
        this.courseSummary = courseSummary;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public void setCutOfferText(String cutOfferText) {
        this.cutOfferText = cutOfferText;
    }

    public void setCut_offer_amt(String cut_offer_amt) {
        this.cut_offer_amt = cut_offer_amt;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    /**
     * Dates are plain strings with no parsing here, so their format is whatever the JSON carried.
     */
    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setLandingpageurl(String landingpageurl) {
        this.landingpageurl = landingpageurl;
    }

    /**
     * Passing null here removes the "first" default on this instance.
     */
    public void setLayout_type(String layout_type) {
        this.layout_type = layout_type;
    }

    public void setMarketingHeading(String marketingHeading) {
        this.marketingHeading = marketingHeading;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to that list are seen
     * here.
     */
    public void setOto(List<OtoOffer> oto) {
        this.oto = oto;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }

    public void setPlay_video(Boolean play_video) {
        this.play_video = play_video;
    }

    public void setPrice_per_class(String price_per_class) {
        this.price_per_class = price_per_class;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setUse_wallet(Boolean use_wallet) {
        this.use_wallet = use_wallet;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setWhatsapplink(String whatsapplink) {
        this.whatsapplink = whatsapplink;
    }
}
