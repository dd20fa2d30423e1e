/*
 * Holds three clear-data choices as plain strings, each read and written through a matching getter
 * and setter with no validation or defaults.
 */
package com.rallelin.youhuu.modal.pojo.Sync;

public class ClearDataOptions {


    /**
     * Each value stays null until its setter runs, and callers compare text here rather than test
     * a boolean.
     */
    private String clear_downloads;

    private String clear_fav;

    private String clear_history;

    public String getClear_downloads() {
        return clear_downloads;
    }

    public String getClear_fav() {
        return clear_fav;
    }

    public String getClear_history() {
        return clear_history;
    }

    public void setClear_downloads(String clear_downloads) {
        this.clear_downloads = clear_downloads;
    }

    public void setClear_fav(String clear_fav) {
        this.clear_fav = clear_fav;
    }

    public void setClear_history(String clear_history) {
        this.clear_history = clear_history;
    }
}
