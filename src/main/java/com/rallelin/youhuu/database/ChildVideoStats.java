/*
 * Holds a row per child and video in a LitePal table. Each row pairs the video's identity and
 * links, both remote and offline copies of the video and its thumbnail, with per-child state:
 * download, history and favourite flags, view and download times, a count and a watch time. Every
 * value, flags, counts and times included, is a string stored exactly as set, with no parsing
 * here. Some columns get defaults in the table schema, but an object made with new starts with
 * every field null until it is set or loaded.
 */
package com.rallelin.youhuu.database;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class ChildVideoStats extends DataSupport implements Serializable {
    /**
     * Neither child_id nor video_id carries a unique constraint, so the table itself allows any
     * number of rows for the same child and video pair.
     */
    private String child_id;

    /**
     * The column default is the empty string rather than null. A row inserted without a video id
     * reads "", while an unsaved new object reads null, so a missing id can show up either way.
     */
    @Column(defaultValue = "")
    private String video_id;
    private String url;
    /**
     * These flags default to lowercase "false" in the column, while is_dirty defaults to
     * capitalized "False". A case-sensitive check such as String.equals against one spelling does
     * not match the other.
     */
    @Column(defaultValue = "false")
    private String is_downloaded;
    private String title;
    private String language;
    private String download_url;
    @Column(defaultValue = "false")
    private String is_history;
    @Column(defaultValue = "false")
    private String is_fav;
    /**
     * view_on, video_count, download_on and watch_time are text with no defaults. A reader that
     * needs a number or a time must parse it, and Integer.parseInt on a null value throws
     * NumberFormatException.
     */
    private String view_on;
    private String video_count;
    @Column(defaultValue = "false")
    private String is_explicit_fav;
    private String download_on;
    private String thumbnail_url;
    /**
     * Both offline locations default to "" in the column, so rows inserted without one hold an
     * empty string, not null.
     */
    @Column(defaultValue = "")
    private String thumbnail_offline_url;
    @Column(defaultValue = "")
    private String download_offline_url;
    /**
     * child_video_stat_id is a separate string id with no constraint. It is distinct from the
     * numeric id LitePal assigns to each saved row.
     */
    private String child_video_stat_id;
    private String watch_time;
    private String device_id;
    private String timestamp;
    @Column(defaultValue = "False")
    private String is_dirty;

    public String getChild_id() {
        return child_id;
    }

    public String getChild_video_stat_id() {
        return child_video_stat_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDownload_offline_url() {
        return download_offline_url;
    }

    public String getDownload_on() {
        return download_on;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getIs_dirty() {
        return is_dirty;
    }

    public String getIs_downloaded() {
        return is_downloaded;
    }

    public String getIs_explicit_fav() {
        return is_explicit_fav;
    }

    public String getIs_fav() {
        return is_fav;
    }

    public String getIs_history() {
        return is_history;
    }

    public String getLanguage() {
        return language;
    }

    public String getThumbnail_offline_url() {
        return thumbnail_offline_url;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo_count() {
        return video_count;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getView_on() {
        return view_on;
    }

    public String getWatch_time() {
        return watch_time;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public void setChild_video_stat_id(String child_video_stat_id) {
        this.child_video_stat_id = child_video_stat_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDownload_offline_url(String download_offline_url) {
        this.download_offline_url = download_offline_url;
    }

    public void setDownload_on(String download_on) {
        this.download_on = download_on;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setIs_dirty(String is_dirty) {
        this.is_dirty = is_dirty;
    }

    public void setIs_downloaded(String is_downloaded) {
        this.is_downloaded = is_downloaded;
    }

    public void setIs_explicit_fav(String is_explicit_fav) {
        this.is_explicit_fav = is_explicit_fav;
    }

    public void setIs_fav(String is_fav) {
        this.is_fav = is_fav;
    }

    public void setIs_history(String is_history) {
        this.is_history = is_history;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setThumbnail_offline_url(String thumbnail_offline_url) {
        this.thumbnail_offline_url = thumbnail_offline_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo_count(String video_count) {
        this.video_count = video_count;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setView_on(String view_on) {
        this.view_on = view_on;
    }

    public void setWatch_time(String watch_time) {
        this.watch_time = watch_time;
    }

    @Override
    public String toString() {
        // Prints every field except child_video_stat_id. Each value is quoted, and nulls print as
        // null.
        return "ChildVideoStats{" +
                "child_id='" + child_id + '\'' +
                ", video_id='" + video_id + '\'' +
                ", url='" + url + '\'' +
                ", is_downloaded='" + is_downloaded + '\'' +
                ", title='" + title + '\'' +
                ", language='" + language + '\'' +
                ", download_url='" + download_url + '\'' +
                ", is_history='" + is_history + '\'' +
                ", is_fav='" + is_fav + '\'' +
                ", view_on='" + view_on + '\'' +
                ", video_count='" + video_count + '\'' +
                ", is_explicit_fav='" + is_explicit_fav + '\'' +
                ", download_on='" + download_on + '\'' +
                ", thumbnail_url='" + thumbnail_url + '\'' +
                ", thumbnail_offline_url='" + thumbnail_offline_url + '\'' +
                ", download_offline_url='" + download_offline_url + '\'' +
                ", watch_time='" + watch_time + '\'' +
                ", device_id='" + device_id + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", is_dirty='" + is_dirty + '\'' +
                '}';
    }
}
