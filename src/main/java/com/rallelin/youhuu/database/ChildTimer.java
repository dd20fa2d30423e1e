/*
 * Stores one child's viewing-time limits as a LitePal table row: a time-window switch with start
 * and end times, a duration switch with an allowed amount, and a group of int fields prefixed
 * local_. The switches are text that default to "False" in the table. The string times and the
 * local_ ints are separate columns, and nothing in this class converts one into the other, so any
 * link between start_time and local_timer_time_start is left to the code that sets them.
 */
package com.rallelin.youhuu.database;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class ChildTimer extends DataSupport implements Serializable {

    /**
     * Unlike ChildProfile, child_id has no unique constraint here, so the table alone does not
     * stop several timer rows for one child.
     */
    private String child_id;
    /**
     * Both switches are strings with a "False" column default, so readers compare text. An object
     * made with new holds null here until it is set.
     */
    @Column(defaultValue = "False")
    private String is_timer_on;
    @Column(defaultValue = "False")
    private String is_duration_on;
    /**
     * start_time, end_time and allowed_time are free-form strings, and this class enforces no
     * format on them.
     */
    private String start_time;
    private String end_time;
    private String allowed_time;
    private String timestamp;
    @Column(defaultValue = "False")
    private String is_dirty;
    private String timer_id;

    /**
     * The column defaults to 0, which is also Java's int default, so a new object and a freshly
     * inserted row agree.
     */
    @Column(defaultValue = "0")
    private int local_abs_start;
    @Column(defaultValue = "0")
    private int local_abs_end;
    /**
     * The default is written "07", which SQLite stores in an integer column as 7. A Java object
     * built with new starts at 0 instead, so an unsaved instance reads 0 until
     * setLocal_timer_time_start runs, and the table default of 7 applies only where a row is
     * written without this column.
     */
    @Column(defaultValue = "07")
    private int local_timer_time_start;
    /**
     * This field splits the same way as the start field: the column default is 23, but a new Java
     * object holds 0.
     */
    @Column(defaultValue = "23")
    private int local_timer_time_end;
    /**
     * Both the column and a new object start this at 0.
     */
    @Column(defaultValue = "0")
    private int local_duration_time_running;

    public String getAllowed_time() {
        return allowed_time;
    }

    public String getChild_id() {
        return child_id;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getIs_dirty() {
        return is_dirty;
    }

    public String getIs_duration_on() {
        return is_duration_on;
    }

    public String getIs_timer_on() {
        return is_timer_on;
    }

    public int getLocal_abs_end() {
        return local_abs_end;
    }

    public int getLocal_abs_start() {
        return local_abs_start;
    }

    public int getLocal_duration_time_running() {
        return local_duration_time_running;
    }

    public int getLocal_timer_time_end() {
        return local_timer_time_end;
    }

    public int getLocal_timer_time_start() {
        return local_timer_time_start;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTimer_id() {
        return timer_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAllowed_time(String allowed_time) {
        this.allowed_time = allowed_time;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setIs_dirty(String is_dirty) {
        this.is_dirty = is_dirty;
    }

    public void setIs_duration_on(String is_duration_on) {
        this.is_duration_on = is_duration_on;
    }

    public void setIs_timer_on(String is_timer_on) {
        this.is_timer_on = is_timer_on;
    }

    public void setLocal_abs_end(int local_abs_end) {
        this.local_abs_end = local_abs_end;
    }

    public void setLocal_abs_start(int local_abs_start) {
        this.local_abs_start = local_abs_start;
    }

    public void setLocal_duration_time_running(int local_duration_time_running) {
        this.local_duration_time_running = local_duration_time_running;
    }

    public void setLocal_timer_time_end(int local_timer_time_end) {
        this.local_timer_time_end = local_timer_time_end;
    }

    public void setLocal_timer_time_start(int local_timer_time_start) {
        this.local_timer_time_start = local_timer_time_start;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTimer_id(String timer_id) {
        this.timer_id = timer_id;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // String fields print inside quotes and int fields print bare, e.g. local_abs_start=0, so
        // the two kinds can be told apart in log output.
        return "ChildTimer{" +
                "child_id='" + child_id + '\'' +
                ", is_timer_on='" + is_timer_on + '\'' +
                ", is_duration_on='" + is_duration_on + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", allowed_time='" + allowed_time + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", is_dirty='" + is_dirty + '\'' +
                ", timer_id='" + timer_id + '\'' +
                ", local_abs_start=" + local_abs_start +
                ", local_abs_end=" + local_abs_end +
                ", local_timer_time_start=" + local_timer_time_start +
                ", local_timer_time_end=" + local_timer_time_end +
                ", local_duration_time_running=" + local_duration_time_running +
                '}';
    }
}
