/*
 * Holds one plan record whose snake_case field names line up with the keys Gson reads under
 * default naming. Every attribute, including limits, flags, price and dates, is kept as a string
 * with a plain getter and setter. The only logic is toString, which lists all seventeen fields.
 */
package com.rallelin.youhuu.modal.pojo.subscription;

public class SubscriptionPlan2 {

    /**
     * The max_* limits are strings. Integer.parseInt on null or non-digit text throws
     * NumberFormatException, so parse them with a guard.
     */
    private String max_video_allowed;

    private String max_child;

    private String max_cowatch_allowed;

    private String created_on;

    private String antriksh_mode;

    /**
     * The is_*_allowed flags are strings, not booleans, so tests must compare text. A null flag
     * means the key was absent and is neither true nor false.
     */
    private String is_ad_allowed;

    private String is_download_allowed;

    private String currency;

    private String id;

    private String max_active_device;

    private String pay_frequency;

    /**
     * price and currency are separate strings. Nothing here pairs, formats or validates them
     * together.
     */
    private String price;

    private String validity;

    private String description;

    private String name;

    private String is_fav_allowed;

    /**
     * active is declared last but its accessors come first. Neither order affects Java or Gson.
     */
    private String active;

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getMax_video_allowed() {
        return max_video_allowed;
    }

    public void setMax_video_allowed(String max_video_allowed) {
        this.max_video_allowed = max_video_allowed;
    }

    public String getMax_child() {
        return max_child;
    }

    public void setMax_child(String max_child) {
        this.max_child = max_child;
    }

    public String getMax_cowatch_allowed() {
        return max_cowatch_allowed;
    }

    public void setMax_cowatch_allowed(String max_cowatch_allowed) {
        this.max_cowatch_allowed = max_cowatch_allowed;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getAntriksh_mode() {
        return antriksh_mode;
    }

    public void setAntriksh_mode(String antriksh_mode) {
        this.antriksh_mode = antriksh_mode;
    }

    public String getIs_ad_allowed() {
        return is_ad_allowed;
    }

    public void setIs_ad_allowed(String is_ad_allowed) {
        this.is_ad_allowed = is_ad_allowed;
    }

    public String getIs_download_allowed() {
        return is_download_allowed;
    }

    public void setIs_download_allowed(String is_download_allowed) {
        this.is_download_allowed = is_download_allowed;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMax_active_device() {
        return max_active_device;
    }

    public void setMax_active_device(String max_active_device) {
        this.max_active_device = max_active_device;
    }

    public String getPay_frequency() {
        return pay_frequency;
    }

    public void setPay_frequency(String pay_frequency) {
        this.pay_frequency = pay_frequency;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_fav_allowed() {
        return is_fav_allowed;
    }

    public void setIs_fav_allowed(String is_fav_allowed) {
        this.is_fav_allowed = is_fav_allowed;
    }

    /**
     * Concatenates all seventeen fields in declaration order under the fixed label ClassPojo
     * rather than the class name. String concatenation prints unset fields as null, so a plan with
     * only name set to Basic renders as ClassPojo [max_video_allowed = null, …, name = Basic,
     * is_fav_allowed = null, active = null].
     */
    @Override
    public String toString() {
        return "ClassPojo [max_video_allowed = " + max_video_allowed + ", max_child = " + max_child + ", max_cowatch_allowed = " + max_cowatch_allowed + ", created_on = " + created_on + ", antriksh_mode = " + antriksh_mode + ", is_ad_allowed = " + is_ad_allowed + ", is_download_allowed = " + is_download_allowed + ", currency = " + currency + ", id = " + id + ", max_active_device = " + max_active_device + ", pay_frequency = " + pay_frequency + ", price = " + price + ", validity = " + validity + ", description = " + description + ", name = " + name + ", is_fav_allowed = " + is_fav_allowed + ", active = " + active + "]";
    }
}
