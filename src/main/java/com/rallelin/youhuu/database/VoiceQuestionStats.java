/*
 * Records one answer a child gave to a voice question as a LitePal row: the question and
 * subcategory it belongs to, the answer chosen, whether it was correct, and when it was given.
 * backend_db_id keeps a separate string id beside the numeric id LitePal assigns on save.
 * is_correct is a Boolean wrapper, so it can be null, and unboxing a null value into a boolean
 * throws NullPointerException.
 */
package com.rallelin.youhuu.database;

import java.io.Serializable;
import java.util.Date;

import org.litepal.crud.DataSupport;

public class VoiceQuestionStats extends DataSupport implements Serializable {


    private String backend_db_id;
    private String child_id;
    private String question_id;
    private String answer_selected;
    private String subcategory_id;
    /**
     * This field has three states: true, false, or null for a record whose correctness was never
     * set.
     */
    private Boolean is_correct;
    private Date created_on;

    public String getAnswer_selected() {
        return answer_selected;
    }

    public String getBackend_db_id() {
        return backend_db_id;
    }

    public String getChild_id() {
        return child_id;
    }

    public Date getCreated_on() {
        return created_on;
    }

    public Boolean getIs_correct() {
        return is_correct;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public String getSubcategory_id() {
        return subcategory_id;
    }

    public void setAnswer_selected(String answer_selected) {
        this.answer_selected = answer_selected;
    }

    public void setBackend_db_id(String backend_db_id) {
        this.backend_db_id = backend_db_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public void setCreated_on(Date created_on) {
        this.created_on = created_on;
    }

    public void setIs_correct(Boolean is_correct) {
        this.is_correct = is_correct;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setSubcategory_id(String subcategory_id) {
        this.subcategory_id = subcategory_id;
    }

    @Override
    public String toString() {
        // backend_db_id is left out, so two records that differ only in that id print the same.
        return "VoiceQuestionStats{" +
                ", child_id='" + child_id + '\'' +
                ", question_id='" + question_id + '\'' +
                ", answer_selected='" + answer_selected + '\'' +
                ", subcategory_id='" + subcategory_id + '\'' +
                ", is_correct='" + is_correct + '\'' +
                ", created_on='" + created_on + '\'' +
                '}';
    }
}
