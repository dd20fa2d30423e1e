/*
 * Holds a parent's plan settings as a LitePal row: the plan mode, trial and voice flags, two end
 * dates, limits on children, videos and co-watching, and switches for downloads and ads. Every
 * value, the limits included, is a string, so defaults such as "free", "50" and "4" are text and
 * readers must parse the limits into numbers themselves. Unlike most entities in this package it
 * does not implement Serializable, so it cannot be passed through Java serialization directly.
 */
package com.rallelin.youhuu.database;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class Subscription extends DataSupport {

    /**
     * parent_id has no unique constraint, so the table alone does not stop two subscription rows
     * for one parent.
     */
    private String parent_id;
    /**
     * Rows inserted without a mode get "free", but an object made with new still holds null until
     * the mode is set.
     */
    @Column(defaultValue = "free")
    private String mode;
    @Column(defaultValue = "false")
    private String trial;
    @Column(defaultValue = "true")
    private String voice_available;
    /**
     * The end dates are plain strings with no format enforced here. Comparing them as strings
     * orders them correctly only if every value uses the same zero-padded, year-first layout.
     */
    private String subscription_end_date;
    private String subscription_voice_end_date;
    private String max_child;
    /**
     * The limits are strings: Integer.parseInt("50") gives 50. max_child has no default and can be
     * null, and parseInt rejects null with NumberFormatException.
     */
    @Column(defaultValue = "50")
    private String max_video_allowed;
    /**
     * These switches use capitalized defaults "False" and "True", while trial and voice_available
     * use lowercase "false" and "true". A case-sensitive comparison must match each field's own
     * spelling.
     */
    @Column(defaultValue = "False")
    private String is_download_allowed;
    @Column(defaultValue = "True")
    private String is_ad_allowed;
    private String antriksh_mode;
    @Column(defaultValue = "4")
    private String max_cowatch_allowed;
    private String created_on;
    private String timestamp;
    @Column(defaultValue = "False")
    private String is_dirty;

    public String getAntriksh_mode() {
        return antriksh_mode;
    }

    public String getCreated_on() {
        return created_on;
    }

    public String getIs_ad_allowed() {
        return is_ad_allowed;
    }

    public String getIs_dirty() {
        return is_dirty;
    }

    public String getIs_download_allowed() {
        return is_download_allowed;
    }

    public String getMax_child() {
        return max_child;
    }

    public String getMax_cowatch_allowed() {
        return max_cowatch_allowed;
    }

    public String getMax_video_allowed() {
        return max_video_allowed;
    }

    public String getMode() {
        return mode;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getSubscription_end_date() {
        return subscription_end_date;
    }

    public String getSubscription_voice_end_date() {
        return subscription_voice_end_date;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTrial() {
        return trial;
    }

    public String getVoice_available() {
        return voice_available;
    }

    public void setAntriksh_mode(String antriksh_mode) {
        this.antriksh_mode = antriksh_mode;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public void setIs_ad_allowed(String is_ad_allowed) {
        this.is_ad_allowed = is_ad_allowed;
    }

    public void setIs_dirty(String is_dirty) {
        this.is_dirty = is_dirty;
    }

    public void setIs_download_allowed(String is_download_allowed) {
        this.is_download_allowed = is_download_allowed;
    }

    public void setMax_child(String max_child) {
        this.max_child = max_child;
    }

    public void setMax_cowatch_allowed(String max_cowatch_allowed) {
        this.max_cowatch_allowed = max_cowatch_allowed;
    }

    public void setMax_video_allowed(String max_video_allowed) {
        this.max_video_allowed = max_video_allowed;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setSubscription_end_date(String subscription_end_date) {
        this.subscription_end_date = subscription_end_date;
    }

    public void setSubscription_voice_end_date(String subscription_voice_end_date) {
        this.subscription_voice_end_date = subscription_voice_end_date;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTrial(String trial) {
        this.trial = trial;
    }

    public void setVoice_available(String voice_available) {
        this.voice_available = voice_available;
    }

    @Override
    public String toString() {
        // Two labels differ from their field names: trial prints as is_trial and voice_available
        // as voice-available. created_on is not printed at all.
        return "Subscription{" +
                "parent_id='" + parent_id + '\'' +
                ", mode='" + mode + '\'' +
                ", is_trial='" + trial + '\'' +
                ", voice-available='" + voice_available + '\'' +
                ", subscription_end_date='" + subscription_end_date + '\'' +
                ", subscription_voice_end_date='" + subscription_voice_end_date + '\'' +
                ", max_child='" + max_child + '\'' +
                ", max_video_allowed='" + max_video_allowed + '\'' +
                ", is_download_allowed='" + is_download_allowed + '\'' +
                ", is_ad_allowed='" + is_ad_allowed + '\'' +
                ", antriksh_mode='" + antriksh_mode + '\'' +
                ", max_cowatch_allowed='" + max_cowatch_allowed + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", is_dirty='" + is_dirty + '\'' +
                '}';
    }
}
