/*
 * Plain record of one watch-history entry for a child and a video. Every value, including counts,
 * times and yes/no flags, is held as a String with no parsing or checks. Unlike Video it does not
 * implement Serializable, and its view_count is text rather than an int, so a caller moving values
 * between the two must convert them. toString reports most of the fields in one line.
 */
package app.category;

public class WatchHistory {
    /**
     * child and video are plain Strings, not Video or other objects, so no link to a loaded record
     * is kept here.
     */
    private String child;

    private String is_fav;

    private String downloaded_on;

    private String is_history;

    private String is_explicit_fav;

    private String last_viewed_on;

    /**
     * Stored as text; parsing it with Integer.parseInt throws NumberFormatException when the value
     * is null or not numeric, so parse defensively.
     */
    private String view_count;

    private String is_download;

    private String video;

    private String watch_time;

    private String views_on;

    public String getChild() {
        return this.child;
    }

    public String getIs_fav() {
        return this.is_fav;
    }

    public String getDownloaded_on() {
        return this.downloaded_on;
    }

    public String getIs_history() {
        return this.is_history;
    }

    public String getIs_explicit_fav() {
        return is_explicit_fav;
    }

    public String getLast_viewed_on() {
        return this.last_viewed_on;
    }

    public String getView_count() {
        return this.view_count;
    }

    public String getIs_download() {
        return this.is_download;
    }

    public String getVideo() {
        return this.video;
    }

    public String getWatch_time() {
        return this.watch_time;
    }

    public String getViews_on() {
        return views_on;
    }

    public void setChild(String child) {
        this.child = child;
    }

    public void setIs_fav(String is_fav) {
        this.is_fav = is_fav;
    }

    public void setDownloaded_on(String downloaded_on) {
        this.downloaded_on = downloaded_on;
    }

    public void setIs_history(String is_history) {
        this.is_history = is_history;
    }

    /**
     * The parameter is spelled differently from the field, but the setter still stores into
     * is_explicit_fav.
     */
    public void setIs_explicit_fav(String is_explict_fav) {
        this.is_explicit_fav = is_explict_fav;
    }

    public void setLast_viewed_on(String last_viewed_on) {
        this.last_viewed_on = last_viewed_on;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public void setIs_download(String is_download) {
        this.is_download = is_download;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setWatch_time(String watch_time) {
        this.watch_time = watch_time;
    }

    public void setViews_on(String views_on) {
        this.views_on = views_on;
    }

    /**
     * Lists nine fields and omits watch_time and views_on.
     */
    @Override
    public String toString() {
        return "ClassPojo [child = " + child + ", is_fav = " + is_fav + ", downloaded_on = " + downloaded_on + ", is_history = " + is_history + ", is_explict_fav = " + is_explicit_fav + ", last_viewed_on = " + last_viewed_on + ", view_count = " + view_count + ", is_download = " + is_download + ", video = " + video + "]";
    }
}
