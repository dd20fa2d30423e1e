/*
 * Mutable holder for an array of QuizQuestion assignments, four lists of strings and four
 * counters; accessors only read or write their field. Unlike the other classes here it does not
 * implement Serializable, so Java object serialization of an instance throws
 * NotSerializableException.
 */
package app.catalog;

import java.util.List;

public class ProgressReport {
    private QuizQuestion[] assignments;

    private List<String> distracted_vo_list;

    /**
     * Primitive ints stay 0 when the key is absent, while the two Integer totals below stay null,
     * so check those for null before unboxing.
     */
    private int idle_time;

    private List<String> lost_vo_list;

    private List<String> next_question_vo_list;

    private int no_of_options_show;

    private Integer total_child_correct_answered;

    private Integer total_question_category;

    /**
     * Accessed through getWrongVoList and setWrongVoList, whose names differ from the field; Gson
     * binds by field, so the input key is still wrong_vo_list.
     */
    private List<String> wrong_vo_list;

    public QuizQuestion[] getAssignments() {
        return assignments;
    }

    public List<String> getDistracted_vo_list() {
        return distracted_vo_list;
    }

    public int getIdle_time() {
        return idle_time;
    }

    public List<String> getLost_vo_list() {
        return lost_vo_list;
    }

    public List<String> getNext_question_vo_list() {
        return next_question_vo_list;
    }

    public int getNo_of_options_show() {
        return no_of_options_show;
    }

    public Integer getTotal_child_correct_answered() {
        return total_child_correct_answered;
    }

    public Integer getTotal_question_category() {
        return total_question_category;
    }

    public List<String> getWrongVoList() {
        return wrong_vo_list;
    }

    public void setAssignments(QuizQuestion[] assignments) {
        this.assignments = assignments;
    }

    public void setDistracted_vo_list(List<String> distracted_vo_list) {
        this.distracted_vo_list = distracted_vo_list;
    }

    public void setIdle_time(int idle_time) {
        this.idle_time = idle_time;
    }

    public void setLost_vo_list(List<String> lost_vo_list) {
        this.lost_vo_list = lost_vo_list;
    }

    public void setNext_question_vo_list(List<String> next_question_vo_list) {
        this.next_question_vo_list = next_question_vo_list;
    }

    public void setNo_of_options_show(int no_of_options_show) {
        this.no_of_options_show = no_of_options_show;
    }

    public void setTotal_child_correct_answered(Integer total_child_correct_answered) {
        this.total_child_correct_answered = total_child_correct_answered;
    }

    public void setTotal_question_category(Integer total_question_category) {
        this.total_question_category = total_question_category;
    }

    public void setWrongVoList(List<String> wrong_vo_list) {
        this.wrong_vo_list = wrong_vo_list;
    }

    @Override
    public String toString() {
        // Prints the array reference, not the QuizQuestion elements.
        return "ClassPojo [assignments = " + assignments + "]";
    }
}
