/*
 * Holds one subscription plan as seventeen string properties, each set and returned unchanged by
 * plain accessors, plus a toString for logging. Nothing is parsed, so flags, limits, prices and
 * timestamps stay text and each caller decides how to read them. Without annotations, a reflective
 * mapper such as Gson would match JSON keys spelled exactly like the snake_case field names.
 */
package com.rallelin.youhuu.modal.pojo.Sync;

public class SubscriptionPlan {


    /**
     * Flag-like fields such as active, is_ad_allowed and is_download_allowed are text, so a test
     * must compare strings; this class fixes no accepted spellings for them.
     */
    private String active;

    private String antriksh_mode;

    private String created_on;

    private String currency;

    private String description;

    /**
     * The expiring_on, created_on and renewed_on values are raw strings with no date parsing, so
     * their format is whatever the setter received.
     */
    private String expiring_on;

    private String is_ad_allowed;

    private String is_download_allowed;

    /**
     * The max_ limits are strings. Integer.parseInt("2") gives 2, but null, blank or non-numeric
     * text throws NumberFormatException, which callers parsing these values need to handle.
     */
    private String max_active_device;

    private String max_child;

    private String max_cowatch_allowed;

    private String max_video_allowed;

    private String name;

    private String pay_frequency;

    /**
     * The price and currency are separate strings that this class never combines, so a caller that
     * shows an amount must join them itself.
     */
    private String price;

    private String renewed_on;

    /**
     * The field is spelled voice_avilable, and its getter and setter follow that spelling; under
     * reflective mapping the JSON key must use it too.
     */
    private String voice_avilable;

    public String getActive() {
        return active;
    }

    public String getAntriksh_mode() {
        return antriksh_mode;
    }

    public String getCreated_on() {
        return created_on;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getExpiring_on() {
        return expiring_on;
    }

    public String getIs_ad_allowed() {
        return is_ad_allowed;
    }

    public String getIs_download_allowed() {
        return is_download_allowed;
    }

    public String getMax_active_device() {
        return max_active_device;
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

    public String getName() {
        return name;
    }

    public String getPay_frequency() {
        return pay_frequency;
    }

    public String getPrice() {
        return price;
    }

    public String getRenewed_on() {
        return renewed_on;
    }

    public String getVoice_avilable() {
        return voice_avilable;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setAntriksh_mode(String antriksh_mode) {
        this.antriksh_mode = antriksh_mode;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpiring_on(String expiring_on) {
        this.expiring_on = expiring_on;
    }

    public void setIs_ad_allowed(String is_ad_allowed) {
        this.is_ad_allowed = is_ad_allowed;
    }

    public void setIs_download_allowed(String is_download_allowed) {
        this.is_download_allowed = is_download_allowed;
    }

    public void setMax_active_device(String max_active_device) {
        this.max_active_device = max_active_device;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setPay_frequency(String pay_frequency) {
        this.pay_frequency = pay_frequency;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRenewed_on(String renewed_on) {
        this.renewed_on = renewed_on;
    }

    public void setVoice_avilable(String voice_avilable) {
        this.voice_avilable = voice_avilable;
    }

    /**
     * The fields are listed in a fixed order under the label "ClassPojo", and unset values print
     * as null, for example "price = null".
     */
    @Override
    public String toString() {
        return "ClassPojo [max_video_allowed = " + max_video_allowed + ", max_cowatch_allowed = " + max_cowatch_allowed + ", max_child = " + max_child + ", expiring_on = " + expiring_on + ", created_on = " + created_on + ", antriksh_mode = " + antriksh_mode + ", is_ad_allowed = " + is_ad_allowed + ", is_download_allowed = " + is_download_allowed + ", renewed_on = " + renewed_on + ", currency = " + currency + ", max_active_device = " + max_active_device + ", price = " + price + ", pay_frequency = " + pay_frequency + ", description = " + description + ", name = " + name + ", active = " + active + "]";
    }
}
