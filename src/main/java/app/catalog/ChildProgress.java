/*
 * Carries the progress state returned after an answer: scores, counts of answered questions, badge
 * and refresh flags, and a gift flag. Each field is bound by @SerializedName to a JSON key, so
 * Java names can change freely, but the string keys must match the payload exactly, case included.
 * @Expose matters only when the Gson instance is built to skip unexposed fields. Fields with
 * initial values keep them when their key is missing, because Gson fills an object made by the
 * implicit no-argument constructor.
 */
package app.catalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChildProgress {

    @SerializedName("subcategoryRefresh")
    @Expose
    private Boolean subcategoryRefresh;

    /**
     * Starts false, so a payload without badge_show reads as no badge instead of null.
     * subcategoryRefresh above has no default and stays null when absent.
     */
    @SerializedName("badge_show")
    @Expose
    private Boolean badge_show = false;

    public Boolean getBadge_show() {
        return badge_show;
    }

    public void setBadge_show(Boolean badge_show) {
        this.badge_show = badge_show;
    }

    @SerializedName("piggybank_image")
    @Expose
    private String piggybank_image;

    public String getPiggybank_image() {
        return piggybank_image;
    }

    public void setPiggybank_image(String piggybank_image) {
        this.piggybank_image = piggybank_image;
    }
    @SerializedName("question_id")
    @Expose
    private String question_id;
    @SerializedName("id")
    @Expose
    private String id;

    /**
     * The key is capitalised, unlike most others, so a payload spelling it sectionCompleted or
     * section_completed would not bind.
     */
    @SerializedName("SectionCompleted")
    @Expose
    private Boolean sectionCompleted;

    /**
     * A boxed Integer with no default, so it is null when absent and arithmetic on it needs a null
     * check. The counters below start at 0 instead.
     */
    @SerializedName("question_point")
    @Expose
    private Integer question_point;

    public Integer getQuestion_point() {
        return question_point;
    }

    public void setQuestion_point(Integer question_point) {
        this.question_point = question_point;
    }

    @SerializedName("childscore")
    @Expose
    private Integer childscore;

    /**
     * The field name keeps the capital of its key. setTopicRefresh assigns it without this because
     * its parameter differs only in case.
     */
    @SerializedName("TopicRefresh")
    @Expose
    private Boolean TopicRefresh;

    @SerializedName("gift_available")
    @Expose
    private Boolean giftAvailable;

    /**
     * Kept as an opaque string; nothing here reads or parses it.
     */
    @SerializedName("cust_vo")
    @Expose
    private String cust_vo;

    /**
     * Defaults to 0, as do the weekly count, total_question_category and
     * total_child_correct_answered. Reading these gives null only if the payload sends null for
     * them.
     */
    @SerializedName("total_fw_question_answered")
    @Expose
    private Integer total_fw_question_answered = 0;
    public Integer getTotal_fw_question_answered() {
        return total_fw_question_answered;
    }
    public void setTotal_fw_question_answered(Integer total_fw_question_answered) {
        this.total_fw_question_answered = total_fw_question_answered;
    }


    @SerializedName("weekly_fw_question_answered")
    @Expose
    private Integer weekly_fw_question_answered = 0;
    public Integer getWeekly_fw_question_answered() {
        return weekly_fw_question_answered;
    }
    public void setWeekly_fw_question_answered(Integer weekly_fw_question_answered) {
        this.weekly_fw_question_answered = weekly_fw_question_answered;
    }

    @SerializedName("weekly_badge_show")
    @Expose
    private Boolean weekly_badge_show = false;

    public Boolean getWeekly_badge_show() {
        return weekly_badge_show;
    }

    @SerializedName("total_question_category")
    @Expose
    private Integer total_question_category = 0;

    public Integer getTotal_question_category() {
        return total_question_category;
    }
    public void setTotal_question_category(Integer total_question_category) {
        this.total_question_category = total_question_category;
    }

    public void setWeekly_badge_show(Boolean weekly_badge_show) {
        this.weekly_badge_show = weekly_badge_show;
    }

    @SerializedName("total_child_correct_answered")
    @Expose
    private Integer total_child_correct_answered = 0;

    public Boolean getSubcategoryRefresh() {
        return subcategoryRefresh;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public String getId() {
        return id;
    }

    public Integer getTotal_child_correct_answered() {
        return total_child_correct_answered;
    }

    public Boolean getSectionCompleted() {
        return sectionCompleted;
    }

    public void setSubcategoryRefresh(Boolean subcategoryRefresh) {
        this.subcategoryRefresh = subcategoryRefresh;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTotal_child_correct_answered(Integer total_child_correct_answered) {
        this.total_child_correct_answered = total_child_correct_answered;
    }

    public void setSectionCompleted(Boolean sectionCompleted) {
        this.sectionCompleted = sectionCompleted;
    }

    public Integer getChildscore() {
        return childscore;
    }

    public void setChildscore(Integer childscore) {
        this.childscore = childscore;
    }

    public Boolean getTopicRefresh() {
        return TopicRefresh;
    }

    public void setTopicRefresh(Boolean topicRefresh) {
        TopicRefresh = topicRefresh;
    }

    public Boolean getGiftAvailable() {
        return giftAvailable;
    }

    public void setGiftAvailable(Boolean giftAvailable) {
        this.giftAvailable = giftAvailable;
    }

    public String getCust_vo() {
        return cust_vo;
    }

    public void setCust_vo(String cust_vo) {
        this.cust_vo = cust_vo;
    }
}
