/*
 * Tracks a child's progress in one subcategory as a LitePal row: whether it is completed, how many
 * times, its name and learning medium, and creation and update dates. The flag and the count use
 * the wrapper types Boolean and Integer, so each can be null as well as hold a value. Unboxing a
 * null getter result into a boolean or an int throws NullPointerException.
 */
package com.rallelin.youhuu.database;

import java.io.Serializable;
import java.util.Date;

import org.litepal.crud.DataSupport;

public class SubcategoryStats  extends DataSupport implements Serializable {

    private String child_id;
    private String subcategory_id;
    private Boolean is_completed;
    private String name;
    private String learning_medium;
    /**
     * completion_count has no default and starts null, so incrementing it needs a null check
     * first. For example, getCompletion_count() + 1 on a fresh object throws instead of giving 1.
     */
    private Integer completion_count;
    private Date created_on;
    /**
     * updated_on is set only through its setter, and nothing here updates it when other fields
     * change.
     */
    private Date updated_on;

    public String getChild_id() {
        return child_id;
    }

    public Integer getCompletion_count() {
        return completion_count;
    }

    public Date getCreated_on() {
        return created_on;
    }

    public Boolean getIs_completed() {
        return is_completed;
    }

    public String getLearning_medium() {
        return learning_medium;
    }

    public String getName() {
        return name;
    }

    public String getSubcategory_id() {
        return subcategory_id;
    }

    public Date getUpdated_on() {
        return updated_on;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public void setCompletion_count(Integer completion_count) {
        this.completion_count = completion_count;
    }

    public void setCreated_on(Date created_on) {
        this.created_on = created_on;
    }

    public void setIs_completed(Boolean is_completed) {
        this.is_completed = is_completed;
    }

    public void setLearning_medium(String learning_medium) {
        this.learning_medium = learning_medium;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubcategory_id(String subcategory_id) {
        this.subcategory_id = subcategory_id;
    }

    public void setUpdated_on(Date updated_on) {
        this.updated_on = updated_on;
    }

    @Override
    public String toString() {
        // The output leaves out learning_medium and updated_on, so two records that differ only
        // there print the same.
        return "SubcategoryStats{" +
                ", child_id='" + child_id + '\'' +
                ", subcategory_id='" + subcategory_id + '\'' +
                ", is_completed='" + is_completed + '\'' +
                ", name='" + name + '\'' +
                ", completion_count='" + completion_count + '\'' +
                ", created_on='" + created_on + '\'' +
                '}';
    }
}
