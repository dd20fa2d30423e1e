/*
 * Holds one video view record as eight string fields, with plain getters and setters and a
 * toString for logging.
 */
package com.rallelin.youhuu.modal.pojo.Sync;

/**
 * Without annotations, a reflective mapper such as Gson would match JSON keys spelled exactly like
 * these snake_case fields.
 */
public class VideoWatchRecord {

    private String id;

    /**
     * The is_download and is_explicit_fav values are text flags, so code must compare their
     * strings rather than test a boolean.
     */
    private String is_download;

    private String is_explicit_fav;

    private String timestamp;

    private String video_id;

    /**
     * The view_count and watch_time values are stored as text. Long.parseLong("120") gives 120,
     * but null or non-numeric values throw NumberFormatException.
     */
    private String view_count;

    private String views_on;

    private String watch_time;

    public String getId() {
        return id;
    }

    public String getIs_download() {
        return is_download;
    }

    public String getIs_explicit_fav() {
        return is_explicit_fav;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getView_count() {
        return view_count;
    }

    public String getViews_on() {
        return views_on;
    }

    public String getWatch_time() {
        return watch_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_download(String is_download) {
        this.is_download = is_download;
    }

    public void setIs_explicit_fav(String is_explicit_fav) {
        this.is_explicit_fav = is_explicit_fav;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public void setViews_on(String views_on) {
        this.views_on = views_on;
    }

    public void setWatch_time(String watch_time) {
        this.watch_time = watch_time;
    }

    /**
     * The printed text is labelled "ClassPojo", and any field not yet set shows as null.
     */
    @Override
    public String toString() {
        return "ClassPojo [timestamp = " + timestamp + ", id = " + id + ", views_on = " + views_on + ", is_explicit_fav = " + is_explicit_fav + ", view_count = " + view_count + ", watch_time = " + watch_time + "]";
    }
}
