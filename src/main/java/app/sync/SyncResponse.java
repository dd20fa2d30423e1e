/*
 * Gson reads the sync answer as a tree: a list of SyncChild entries, each with a total score,
 * per-subcategory progress and answered questions, next to a list of NotificationMessage items.
 * All nested classes are read-only, and any list missing from the JSON stays null, so callers
 * check each level before walking down.
 */
package app.sync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.rallelin.youhuu.modal.pojo.Sync.NotificationMessage;

import java.util.List;

/**
 * The child's score and progress kept on the server, and sticky notifications to schedule.
 */
public class SyncResponse {

    /**
     * A list, so one response may carry several children, each told apart by its childId.
     */
    @SerializedName("childs")
    @Expose
    private List<SyncChild> childs;

    /**
     * Read into NotificationMessage from another package; the list is null when the key is absent.
     */
    @SerializedName("sticky_notifications")
    @Expose
    private List<NotificationMessage> stickyNotifications;

    public List<SyncChild> getChilds() {
        return childs;
    }

    public List<NotificationMessage> getStickyNotifications() {
        return stickyNotifications;
    }

    /**
     * One child's score and stats.
     */
    public static class SyncChild {

        @SerializedName("child_id")
        @Expose
        private String childId;

        /**
         * totalScore is an int, so a missing value reads as 0 rather than null.
         */
        @SerializedName("total_score")
        @Expose
        private int totalScore;

        @SerializedName("subcategory_stats")
        @Expose
        private List<SubcategoryStat> subcategoryStats;

        @SerializedName("question_stats")
        @Expose
        private List<QuestionStat> questionStats;

        public String getChildId() {
            return childId;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public List<SubcategoryStat> getSubcategoryStats() {
            return subcategoryStats;
        }

        public List<QuestionStat> getQuestionStats() {
            return questionStats;
        }
    }

    /**
     * Progress in one subcategory; updated_on is in milliseconds.
     */
    public static class SubcategoryStat {

        @SerializedName("subcategory")
        @Expose
        private String subcategory;

        /**
         * count and is_completed are boxed, so each is null when the response omits it; unboxing
         * one without a check throws NullPointerException.
         */
        @SerializedName("count")
        @Expose
        private Integer count;

        @SerializedName("is_completed")
        @Expose
        private Boolean is_completed;

        /**
         * A primitive long, so a missing value reads as 0. Milliseconds need the long: an int tops
         * out at 2147483647 ms, about 24.8 days.
         */
        @SerializedName("updated_on")
        @Expose
        private long updatedOn;

        public String getSubcategory() {
            return subcategory;
        }

        public Integer getCount() {
            return count;
        }

        public Boolean getIs_completed() {
            return is_completed;
        }

        public long getUpdatedOn() {
            return updatedOn;
        }
    }

    /**
     * One answered question; created_on is in milliseconds.
     */
    public static class QuestionStat {

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("question")
        @Expose
        private String question;

        @SerializedName("subcategory")
        @Expose
        private String subcategory;

        /**
         * isCorrect is a Boolean, so it is null when the key is missing; answerSelected holds the
         * chosen answer separately, as text.
         */
        @SerializedName("is_correct")
        @Expose
        private Boolean isCorrect;

        @SerializedName("answer_selected")
        @Expose
        private String answerSelected;

        /**
         * Also a primitive long in milliseconds, so an absent created_on reads as 0, the same as
         * updatedOn.
         */
        @SerializedName("created_on")
        @Expose
        private long createdOn;

        public String getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }

        public String getSubcategory() {
            return subcategory;
        }

        public Boolean getIsCorrect() {
            return isCorrect;
        }

        public String getAnswerSelected() {
            return answerSelected;
        }

        public long getCreatedOn() {
            return createdOn;
        }
    }
}
