package app.model.course;

import com.rallelin.youhuu.modal.pojo.misc.InAppNotification;
import dg.a_2;
import dg.c_2;
import java.util.List;

public class DashboardData {
    /**
     * classes and bucketList start as null, not empty, so check for null before iterating. The
     * getters return the stored list itself, so changes made through it affect this object.
     */
    @c_2("classes")
    @a_2
    private List<ClassItem> classes = null;
    @c_2("info_text")
    @a_2
    private String infoText;
    /**
     * These counts are boxed Integers with no initial value and may be null, unlike
     * referral_score, which starts at 0.
     */
    @c_2("free_classes_left")
    @a_2
    private Integer free_classes_left;
    @c_2("paid_classes_count")
    @a_2
    private Integer paid_classes_count;
    @c_2("inapp_notification")
    @a_2
    private InAppNotification inappNotification;
    /**
     * referral_expiry_text, join_button_text_name and expiring_on start as "" and referral_score
     * starts at 0. Their getters return those values instead of null unless a setter stores null.
     */
    @c_2("referral_expiry_text")
    @a_2
    private String referral_expiry_text = "";
    @c_2("referral_score")
    @a_2
    private Integer referral_score = 0;
    @c_2("join_button_text_name")
    @a_2
    private String join_button_text_name = "";
    @c_2("expiring_on")
    @a_2
    private String expiring_on = "";

    @c_2("bucket_list")
    @a_2
    private List<BucketItem> bucketList = null;

    @c_2("whatsapp_link")
    @a_2
    private String whatsappLink;

    /**
     * child_weekly_score, points_deduction and points_deduction_available have no initial value,
     * so any of them can be null. Unboxing a null one throws NullPointerException.
     */
    @c_2("child_weekly_score")
    @a_2
    private Integer child_weekly_score;
    @c_2("points_deduction")
    @a_2
    private Integer points_deduction;
    @c_2("points_deduction_available")
    @a_2
    private Boolean points_deduction_available;
    @c_2("points_deduction_text")
    @a_2
    private String points_deduction_text;

    public List<BucketItem> getBucketList() {
        return bucketList;
    }

    public void setBucketList(List<BucketItem> bucketList) {
        this.bucketList = bucketList;
    }

    /**
     * A no-argument constructor that sets nothing, so every field keeps its declared initial
     * value.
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
