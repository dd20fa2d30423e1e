/*
 * Holds one timer record as six package-private String fields with getters and setters; the times,
 * the child reference and is_timer_on all stay unparsed text, so any conversion falls to the code
 * that reads them.
 */
package com.rallelin.youhuu.modal.pojo.timer;

public class TimerInfo {
    /**
     * Package-private rather than private, so classes in this package can read and write these
     * fields directly, bypassing the setters.
     */
    String allowed_time;
   String child;
   String end_time;
   String id;
   String is_timer_on;
   String start_time;

    public String getAllowed_time() {
        return allowed_time;
    }

    public String getChild() {
        return child;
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

    public void setAllowed_time(String allowed_time) {
        this.allowed_time = allowed_time;
    }

    public void setChild(String child) {
        this.child = child;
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
}
