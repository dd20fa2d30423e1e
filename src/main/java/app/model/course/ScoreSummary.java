package app.model.course;

import dg.a_2;
import dg.c_2;

/**
 * All four fields are boxed, so each getter can return null. Unboxing childScore, weeklyScore or
 * pointsDeductionAvailable without a check throws NullPointerException.
 */
public class ScoreSummary {
    @c_2("child_score")
    @a_2
    private Integer childScore;
    @c_2("message")
    @a_2
    private String message;
    @c_2("points_deduction_available")
    @a_2
    private Boolean pointsDeductionAvailable;
    @c_2("weekly_score")
    @a_2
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
