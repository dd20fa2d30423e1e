/*
 * Stores a child's feed post as a LitePal row, holding the child id, post id, post text and a
 * creation Date, all through plain accessors with no toString of its own.
 */
package com.rallelin.youhuu.database;

import java.io.Serializable;
import java.util.Date;

import org.litepal.crud.DataSupport;

public class FeedID extends DataSupport implements Serializable {

    private String child_id;
    private String post_id;
    private String post;

    public Date getCreated_on() {
        return created_on;
    }

    public void setCreated_on(Date created_on) {
        this.created_on = created_on;
    }

    /**
     * The accessors above use this field before its declaration, which Java allows, and it stays
     * null until set or loaded.
     */
    private Date created_on;

    public String getChild_id() {
        return child_id;
    }

    public String getPost() {
        return post;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }
}
