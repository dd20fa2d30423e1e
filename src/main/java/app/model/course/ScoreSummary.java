/*
 * Holds a score result parsed by Gson: the child's total and weekly scores, a message, and whether
 * points deduction is available. Every field is a boxed type, so each is null when its key is
 * missing and must be checked before unboxing. Setters and getters store and return values
 * unchanged.
 */
package app.model.course;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScoreSummary {
    @SerializedName("child_score")
    @Expose
    private Integer childScore;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("points_deduction_available")
    @Expose
    private Boolean pointsDeductionAvailable;
    @SerializedName("weekly_score")
    @Expose
    private Integer weeklyScore;

    public Integer getChildScore() {
        return childScore;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getPointsDeductionAvailable() {
        return pointsDeductionAvailable;
    }

    public Integer getWeeklyScore() {
        return weeklyScore;
    }

    public void setChildScore(Integer childScore) {
        this.childScore = childScore;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPointsDeductionAvailable(Boolean pointsDeductionAvailable) {
        this.pointsDeductionAvailable = pointsDeductionAvailable;
    }

    public void setWeeklyScore(Integer weeklyScore) {
        this.weeklyScore = weeklyScore;
    }
}
