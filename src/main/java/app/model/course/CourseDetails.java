/*
 * Holds the descriptive block of a class, which Gson fills from the additional_info object of
 * ClassItem, with each field mapped to its JSON key. Every value is kept as a String without
 * parsing, including ones that look numeric, and a missing key leaves its field null.
 */
package app.model.course;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CourseDetails {
    @SerializedName("teacher_name")
    @Expose
    private String teacherName;
    @SerializedName("age_group")
    @Expose
    private String ageGroup;
    /**
     * rating and no_of_students are stored as text, so callers that need numbers must parse them
     * and handle null or non-numeric input themselves.
     */
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("no_of_students")
    @Expose
    private String noOfStudents;
    @SerializedName("timing")
    @Expose
    private String timing;
    @SerializedName("length_of_course")
    @Expose
    private String lengthOfCourse;

    public String getAgeGroup() {
        return ageGroup;
    }

    public String getLengthOfCourse() {
        return lengthOfCourse;
    }

    public String getNoOfStudents() {
        return noOfStudents;
    }

    public String getRating() {
        return rating;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTiming() {
        return timing;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    public void setLengthOfCourse(String lengthOfCourse) {
        this.lengthOfCourse = lengthOfCourse;
    }

    public void setNoOfStudents(String noOfStudents) {
        this.noOfStudents = noOfStudents;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }
}
