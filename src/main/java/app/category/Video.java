/*
 * Serializable record for one video: identity, text, links, artwork and a set of per-video flags,
 * filled and read through plain accessors with no validation. Flags come in two forms. is_locked,
 * is_youtube and is_new are Boolean objects, while is_fav, is_explicit_fav, is_download, is_akamai
 * and is_question are strings, so callers must test each flag in its own type. toString reports
 * only id, title, description, is_youtube and url.
 */
package app.category;

import java.io.Serializable;

public class Video implements Serializable {

    private String language;
    private String url;
    private String logo_placement;
    private String id;
    private String description;
    /**
     * Boolean flags are null until set, not false; unboxing an unset one throws
     * NullPointerException.
     */
    private Boolean is_locked;
    /**
     * String flags hold text, so a check must compare strings; with no default they start as null.
     */
    private String is_explicit_fav;
    private String is_fav;
    private Boolean is_youtube;
    private String title;
    private String poster;
    private String poster_new;
    private String video_id;
    private String new_url;
    private String is_download;
    private String embed_code;
    private String partner;
    /**
     * Starts as the text "False" whenever the default constructor runs, so a value the caller
     * never sets reads as "False" rather than null; is_question below follows the same rule.
     */
    private String is_akamai = "False";
    private String video_hint_sound;
    private String is_question = "False";
    /**
     * Primitive int, so it reads 0 when never set and can't be null.
     */
    private int view_count;
    private Boolean is_new;
    private String last_viewed_on;
    private String direct_download_url;

    public String getDescription() {
        return description;
    }

    public String getDirect_download_url() {
        return direct_download_url;
    }

    public String getEmbed_code() {
        return embed_code;
    }

    public String getId() {
        return id;
    }

    public String getIs_download() {
        return is_download;
    }

    public String getIs_explicit_fav() {
        return is_explicit_fav;
    }

    public String getIs_question() {
        return is_question;
    }

    public String getIs_fav() {
        return is_fav;
    }

    public Boolean getIs_new() {
        return is_new;
    }

    public Boolean getIs_youtube() {
        return is_youtube;
    }

    public String getLast_viewed_on() {
        return last_viewed_on;
    }

    /**
     * Named is_locked() rather than getIs_locked(), so code reading this flag must call this name;
     * it returns the boxed value, which may be null.
     */
    public Boolean is_locked() {
        return is_locked;
    }

    public String getLanguage() {
        return language;
    }

    public String getLogo_placement() {
        return logo_placement;
    }

    public String getNew_url() {
        return new_url;
    }

    public String getIs_akamai() {
        return is_akamai;
    }

    public String getPartner() {
        return partner;
    }

    public String getPoster() {
        return poster;
    }

    public String getPoster_new() {
        return poster_new;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo_hint_sound() {
        return video_hint_sound;
    }

    public String getVideo_id() {
        return video_id;
    }

    public int getView_count() {
        return view_count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDirect_download_url(String direct_download_url) {
        this.direct_download_url = direct_download_url;
    }

    public void setEmbed_code(String embed_code) {
        this.embed_code = embed_code;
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

    public void setIs_fav(String is_fav) {
        this.is_fav = is_fav;
    }

    /**
     * Accepts null, which puts the flag back into its unset state.
     */
    public void setIs_locked(Boolean is_locked) {
        this.is_locked = is_locked;
    }

    public void setIs_new(Boolean is_new) {
        this.is_new = is_new;
    }

    public void setIs_question(String is_question) {
        this.is_question = is_question;
    }

    public void setIs_youtube(Boolean is_youtube) {
        this.is_youtube = is_youtube;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLast_viewed_on(String last_viewed_on) {
        this.last_viewed_on = last_viewed_on;
    }

    public void setLogo_placement(String logo_placement) {
        this.logo_placement = logo_placement;
    }

    public void setNew_url(String new_url) {
        this.new_url = new_url;
    }

    public void setIs_akamai(String is_akamai) {
        this.is_akamai = is_akamai;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setPoster_new(String poster_new) {
        this.poster_new = poster_new;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo_hint_sound(String video_hint_sound) {
        this.video_hint_sound = video_hint_sound;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    /**
     * Prints a fixed five-field summary labelled ClassPojo; every other field, including each flag
     * except is_youtube, is left out.
     */
    @Override
    public String toString() {
        return "ClassPojo [id = " + id + ", title = " + title + ", description = " + description + ", is_youtube = " + is_youtube + ", url = " + url + "]";
    }

}
