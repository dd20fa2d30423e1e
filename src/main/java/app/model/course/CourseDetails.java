package app.model.course;

import dg.a_2;
import dg.c_2;

/**
 * Holds six String fields with no initial values, so every getter returns null until a value is
 * set.
 */
public class CourseDetails {
    @c_2("teacher_name")
    @a_2
    private String teacherName;
    @c_2("age_group")
    @a_2
    private String ageGroup;
    /**
     * rating and no_of_students are Strings, not numbers. Parse them before comparing or summing,
     * and expect null when they were never set.
     */
    @c_2("rating")
    @a_2
    private String rating;
    @c_2("no_of_students")
    @a_2
    private String noOfStudents;
    @c_2("timing")
    @a_2
    private String timing;
    @c_2("length_of_course")
    @a_2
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
