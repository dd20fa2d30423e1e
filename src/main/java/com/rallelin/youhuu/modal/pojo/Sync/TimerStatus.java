/*
 * Holds one timer status as six string fields, with plain accessors and a toString that prints
 * them all.
 */
package com.rallelin.youhuu.modal.pojo.Sync;

public class TimerStatus {

    /**
     * Times are text, so comparing start_time with end_time as strings orders them correctly only
     * when both share a fixed-width format; for example, "9" sorts after "10".
     */
    private String allowed_time;

    private String end_time;

    private String id;

    /**
     * Because is_timer_on is a String, a check must compare text rather than unbox a Boolean.
     */
    private String is_timer_on;

    private String start_time;

    private String timestamp;

    public String getAllowed_time() {
        return allowed_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getId() {
        return id;
    }

    public String getIs_timer_on() {
        return is_timer_on;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAllowed_time(String allowed_time) {
        this.allowed_time = allowed_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_timer_on(String is_timer_on) {
        this.is_timer_on = is_timer_on;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "ClassPojo [timestamp = " + timestamp + ", id = " + id + ", end_time = " + end_time + ", allowed_time = " + allowed_time + ", is_timer_on = " + is_timer_on + ", start_time = " + start_time + "]";
    }
}
