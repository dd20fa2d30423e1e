/*
 * Holds the dashboard payload that Gson fills from one JSON object: a list of ClassItem entries, a
 * bucket list, free and paid class counts, referral and weekly-score values, points-deduction
 * details and an optional in-app notification. Each @SerializedName fixes the JSON key, so a Java
 * field can be renamed freely, but changing an annotation string breaks parsing. Getters return
 * the stored objects as they are, without copying or checking them, so a list handed out is the
 * same instance held here.
 */
package app.model.course;

import com.rallelin.youhuu.modal.pojo.misc.InAppNotification;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class DashboardData {
    @SerializedName("classes")
    @Expose
    private List<ClassItem> classes = null;
    @SerializedName("info_text")
    @Expose
    private String infoText;
    @SerializedName("free_classes_left")
    @Expose
    private Integer free_classes_left;
    @SerializedName("paid_classes_count")
    @Expose
    private Integer paid_classes_count;
    @SerializedName("inapp_notification")
    @Expose
    private InAppNotification inappNotification;
    @SerializedName("referral_expiry_text")
    @Expose
    private String referral_expiry_text = "";
    /**
     * Starts at 0, so a missing referral_score key still gives a usable number; a JSON null still
     * sets it to null.
     */
    @SerializedName("referral_score")
    @Expose
    private Integer referral_score = 0;
    /**
     * These text fields start as empty strings, so a missing key gives blank text instead of null.
     */
    @SerializedName("join_button_text_name")
    @Expose
    private String join_button_text_name = "";
    @SerializedName("expiring_on")
    @Expose
    private String expiring_on = "";

    @SerializedName("bucket_list")
    @Expose
    private List<BucketItem> bucketList = null;

    @SerializedName("whatsapp_link")
    @Expose
    private String whatsappLink;

    @SerializedName("child_weekly_score")
    @Expose
    private Integer child_weekly_score;
    @SerializedName("points_deduction")
    @Expose
    private Integer points_deduction;
    /**
     * Has three states: true, false, or null when the key is missing, so an if on it without a
     * null check throws NullPointerException.
     */
    @SerializedName("points_deduction_available")
    @Expose
    private Boolean points_deduction_available;
    @SerializedName("points_deduction_text")
    @Expose
    private String points_deduction_text;

    public List<BucketItem> getBucketList() {
        return bucketList;
    }

    public void setBucketList(List<BucketItem> bucketList) {
        this.bucketList = bucketList;
    }

    /**
     * With an explicit no-argument constructor, Gson builds the object through it, so the field
     * initializers above run before the JSON values are applied.
     */
    public DashboardData() {
    }

    public InAppNotification getInappNotification() {
        return inappNotification;
    }

    public void setInappNotification(InAppNotification inappNotification) {
        this.inappNotification = inappNotification;
    }

    public Integer getPaid_classes_count() {
        return paid_classes_count;
    }

    public Integer getFree_classes_left() {
        return free_classes_left;
    }

    public void setPaid_classes_count(Integer paid_classes_count) {
        this.paid_classes_count = paid_classes_count;
    }

    public void setFree_classes_left(Integer free_classes_left) {
        this.free_classes_left = free_classes_left;
    }

    public List<ClassItem> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassItem> classes) {
        this.classes = classes;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }
    public String getReferral_expiry_text() {
        return referral_expiry_text;
    }

    public void setReferral_expiry_text(String referral_expiry_text) {
        this.referral_expiry_text = referral_expiry_text;
    }

    public Integer getReferral_score() {
        return referral_score;
    }

    public void setReferral_score(Integer referral_score) {
        this.referral_score = referral_score;
    }
    public String getJoin_button_text_name() {
        return join_button_text_name;
    }

    public void setJoin_button_text_name(String join_button_text_name) {
        this.join_button_text_name = join_button_text_name;
    }
    public String getExpiring_on() {
        return expiring_on;
    }

    public void setExpiring_on(String expiring_on) {
        this.expiring_on = expiring_on;
    }

    public String getWhatsappLink() {
        return whatsappLink;
    }

    public void setWhatsappLink(String whatsappLink) {
        this.whatsappLink = whatsappLink;
    }

    public Integer getChild_weekly_score() {
        return child_weekly_score;
    }

    public void setChild_weekly_score(Integer child_weekly_score) {
        this.child_weekly_score = child_weekly_score;
    }

    public Integer getPoints_deduction() {
        return points_deduction;
    }

    public void setPoints_deduction(Integer points_deduction) {
        this.points_deduction = points_deduction;
    }

    public Boolean getPoints_deduction_available() {
        return points_deduction_available;
    }

    public void setPoints_deduction_available(Boolean points_deduction_available) {
        this.points_deduction_available = points_deduction_available;
    }

    public String getPoints_deduction_text() {
        return points_deduction_text;
    }

    public void setPoints_deduction_text(String points_deduction_text) {
        this.points_deduction_text = points_deduction_text;
    }
}
