/*
 * Holds configuration values read from JSON through Gson: one array of plan records, two nested
 * objects, and about seventy strings whose keys are the field names themselves. Each field is
 * paired with a plain getter and setter that neither checks, converts nor derives anything, so a
 * getter returns exactly what the last setter or the deserializer stored. A JSON key that is
 * missing leaves its field null. Number-like values such as the *_price_int_* fields stay strings
 * that callers must parse. No field depends on another, so accessors can be called in any order.
 */
package com.rallelin.youhuu.modal.pojo.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Only the implicit no-argument constructor exists, so every field starts null until JSON or a
 * setter fills it. There is no equals, hashCode or toString, so two instances compare by identity
 * and print in the default Object form.
 */
public class SubscriptionConfig {
    /**
     * Gson fills this from a JSON array under the key plans. It stays null, not an empty array,
     * when that key is absent or holds JSON null.
     */
    private SubscriptionPlan2[] plans;

    /**
     * The sid_* strings differ only by suffixes such as _month, _year, _new, _weekly, _quarterly
     * and _daily. Each is a separate JSON key, and this class never chooses between them or falls
     * back from one to another.
     */
    private String sid_voice_month;

    private String sid_vv_year;

    private String sid_vv_year_new;

    /**
     * The inapp_* and service_id_* strings are stored untouched and are not linked to the sid_* or
     * subscription_id_* keys in any way here.
     */
    private String inapp_month_fortumo;

    private String yearly_radio_us_vv;

    /**
     * Under Gson's default naming a field's name is its JSON key. Renaming any of these snake_case
     * fields therefore stops it from reading its current key, and no error is raised.
     */
    private String cutting_text_us_quarterly;
    private String cutting_text_us_monthly;
    private String cutting_text_us_yearly;

    /**
     * The india period variants mirror the us ones above. The suffix-less cutting_text_india
     * declared further down is a separate key, not a default these fall back to.
     */
    private String cutting_text_india_quarterly;
    private String cutting_text_india_monthly;
    private String cutting_text_india_yearly;


    private String yearly_radio_us_voice;

    /**
     * The value is kept as whatever text the JSON holds, with no case folding or format check.
     * Comparisons against it must match that exact text.
     */
    private String country;

    /**
     * The *_radio_* strings cover india and us in several periods, with _vv, _voice and _new
     * variants. No value is computed from another, so each must be present in the JSON to be
     * non-null.
     */
    private String weekly_radio_india;

    private String daily_radio_india;

    /**
     * This is a string even though the key says int. Integer.parseInt on a null or non-numeric
     * value throws NumberFormatException, so callers need a guard before parsing.
     */
    private String india_year_price_int_voice;

    private String policy;

    private String india_weekly_price_int_vv;

    private String us_yearly_price_int_voice_new;

    private String sid_vv_month_new;

    /**
     * free_message and offer_message, declared near the end, are raw strings. Neither is combined
     * with or chosen over the other in this class.
     */
    private String free_message;

    /**
     * The spellings here are yearly and monthly, while the sid_* keys use year and month. Each
     * spelling is a distinct JSON key, so the two sets must match the server's keys exactly.
     */
    private String subscription_id_yearly;

    private String sid_vv_weekly;

    private String monthly_radio_us_vv;

    /**
     * The cumulative_* strings come in monthly, quarterly and yearly forms for us and india. The
     * quarterly india one is declared after the accessors, which changes nothing about how Gson
     * reads it.
     */
    private String cumulative_monthly_us;

    private String quarterly_radio_india;

    /**
     * This is the suffix-less counterpart of the cutting_text_us_* period fields. Gson fills it
     * only from the exact key cutting_text_us.
     */
    private String cutting_text_us;

    private String us_quarterly_price_int_new;

    /**
     * Note month here versus monthly in india_monthly_price_int. They are two independent keys,
     * and one being set says nothing about the other.
     */
    private String india_month_price_int_vv;

    private String yearly_radio_india_vv;

    private String service_id_month_fortumo;

    private String monthly_radio_us_new;

    private String yearly_radio_india_new;

    private String us_monthly_price_int_vv;

    private String us_yearly_price_int_vv;

    private String quarterly_radio_us;

    private String monthly_radio_us_voice;

    /**
     * us_monthly_price_int, us_monthly_price_int_new, us_monthly_price_int_vv and
     * us_monthly_price_int_voice are four independent keys. A value missing under one is not taken
     * from another.
     */
    private String us_monthly_price_int;

    private String india_yearly_price_int;

    private String monthly_radio_us;

    private String yearly_radio_india_voice;

    private String yearly_radio_us;

    private String india_quarterly_price_int;

    private String us_yearly_price_int;

    private String india_yearly_price_int_new;

    private String india_daily_price_int_vv;

    /**
     * This is the suffix-less counterpart of the cutting_text_india_* period fields. It is filled
     * only from the exact key cutting_text_india.
     */
    private String cutting_text_india;

    private String sid_vv_month;


    private String subscription_id_monthly;

    private String india_month_price_int_voice;

    private String us_monthly_price_int_new;

    private String india_monthly_price_int;

    private String sid_voice_year;

    private String yearly_radio_india;

    private String monthly_radio_india_vv;

    private String monthly_radio_india_voice;

    private String cumulative_quarterly_us;

    private String service_id_year_fortumo;

    private String sid_vv_quarterly;

    private String india_monthly_price_int_new;

    private String inapp_year_fortumo;

    private String cumulative_monthly_india;

    private String us_monthly_price_int_voice;

    private String monthly_radio_india_new;

    private String cumulative_yearly_us;

    private String sid_vv_daily;

    private String monthly_radio_india;

    private String us_yearly_price_int_voice;

    private String cumulative_yearly_india;

    private String yearly_radio_us_new;

    /**
     * This nested object is read from the JSON object under active_mode. A missing key leaves it
     * null, so callers must check it before calling into it.
     */
    private SubscriptionOption active_mode;

    @Expose
    @SerializedName("subscription_plans")
    private SubscriptionOffer subscriptionPlans;

    /**
     * Note year here versus yearly in india_yearly_price_int. These are different JSON keys, and
     * each is read only by its own spelling.
     */
    private String india_year_price_int_vv;

    /**
     * Returns the stored array itself, not a copy. Writing into its elements changes what later
     * callers of this getter see.
     */
    public SubscriptionPlan2[] getPlans() {
        return plans;
    }

    /**
     * Keeps the caller's array reference without copying or checking it. Null and empty arrays are
     * both accepted, so readers must handle both.
     */
    public void setPlans(SubscriptionPlan2[] plans) {
        this.plans = plans;
    }

    public String getSid_voice_month() {
        return sid_voice_month;
    }

    /**
     * Like every setter here, this stores the argument unchecked. Gson sets fields directly by
     * reflection and does not call setters while parsing, so logic added to a setter would not run
     * on values read from JSON.
     */
    public void setSid_voice_month(String sid_voice_month) {
        this.sid_voice_month = sid_voice_month;
    }

    public String getSid_vv_year() {
        return sid_vv_year;
    }

    public void setSid_vv_year(String sid_vv_year) {
        this.sid_vv_year = sid_vv_year;
    }

    public String getSid_vv_year_new() {
        return sid_vv_year_new;
    }

    public void setSid_vv_year_new(String sid_vv_year_new) {
        this.sid_vv_year_new = sid_vv_year_new;
    }

    public String getInapp_month_fortumo() {
        return inapp_month_fortumo;
    }

    public void setInapp_month_fortumo(String inapp_month_fortumo) {
        this.inapp_month_fortumo = inapp_month_fortumo;
    }

    public String getYearly_radio_us_vv() {
        return yearly_radio_us_vv;
    }

    public void setYearly_radio_us_vv(String yearly_radio_us_vv) {
        this.yearly_radio_us_vv = yearly_radio_us_vv;
    }

    public String getCutting_text_us_quarterly() {
        return cutting_text_us_quarterly;
    }

    public void setCutting_text_us_quarterly(String cutting_text_us_quarterly) {
        this.cutting_text_us_quarterly = cutting_text_us_quarterly;
    }

    public String getCutting_text_us_monthly() {
        return cutting_text_us_monthly;
    }

    public void setCutting_text_us_monthly(String cutting_text_us_monthly) {
        this.cutting_text_us_monthly = cutting_text_us_monthly;
    }

    public String getCutting_text_us_yearly() {
        return cutting_text_us_yearly;
    }

    public void setCutting_text_us_yearly(String cutting_text_us_yearly) {
        this.cutting_text_us_yearly = cutting_text_us_yearly;
    }

    public String getCutting_text_india_quarterly() {
        return cutting_text_india_quarterly;
    }

    public void setCutting_text_india_quarterly(String cutting_text_india_quarterly) {
        this.cutting_text_india_quarterly = cutting_text_india_quarterly;
    }

    public String getCutting_text_india_monthly() {
        return cutting_text_india_monthly;
    }

    public void setCutting_text_india_monthly(String cutting_text_india_monthly) {
        this.cutting_text_india_monthly = cutting_text_india_monthly;
    }

    public String getCutting_text_india_yearly() {
        return cutting_text_india_yearly;
    }

    public void setCutting_text_india_yearly(String cutting_text_india_yearly) {
        this.cutting_text_india_yearly = cutting_text_india_yearly;
    }

    public String getYearly_radio_us_voice() {
        return yearly_radio_us_voice;
    }

    public void setYearly_radio_us_voice(String yearly_radio_us_voice) {
        this.yearly_radio_us_voice = yearly_radio_us_voice;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Accepts null, empty or any other text. Nothing here normalises it, so the value read back is
     * exactly the one passed in.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public String getWeekly_radio_india() {
        return weekly_radio_india;
    }

    public void setWeekly_radio_india(String weekly_radio_india) {
        this.weekly_radio_india = weekly_radio_india;
    }

    public String getDaily_radio_india() {
        return daily_radio_india;
    }

    public void setDaily_radio_india(String daily_radio_india) {
        this.daily_radio_india = daily_radio_india;
    }

    public String getIndia_year_price_int_voice() {
        return india_year_price_int_voice;
    }

    public void setIndia_year_price_int_voice(String india_year_price_int_voice) {
        this.india_year_price_int_voice = india_year_price_int_voice;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getIndia_weekly_price_int_vv() {
        return india_weekly_price_int_vv;
    }

    public void setIndia_weekly_price_int_vv(String india_weekly_price_int_vv) {
        this.india_weekly_price_int_vv = india_weekly_price_int_vv;
    }

    public String getUs_yearly_price_int_voice_new() {
        return us_yearly_price_int_voice_new;
    }

    public void setUs_yearly_price_int_voice_new(String us_yearly_price_int_voice_new) {
        this.us_yearly_price_int_voice_new = us_yearly_price_int_voice_new;
    }

    public String getSid_vv_month_new() {
        return sid_vv_month_new;
    }

    public void setSid_vv_month_new(String sid_vv_month_new) {
        this.sid_vv_month_new = sid_vv_month_new;
    }

    public String getFree_message() {
        return free_message;
    }

    public void setFree_message(String free_message) {
        this.free_message = free_message;
    }

    public String getSubscription_id_yearly() {
        return subscription_id_yearly;
    }

    public void setSubscription_id_yearly(String subscription_id_yearly) {
        this.subscription_id_yearly = subscription_id_yearly;
    }

    public String getSid_vv_weekly() {
        return sid_vv_weekly;
    }

    public void setSid_vv_weekly(String sid_vv_weekly) {
        this.sid_vv_weekly = sid_vv_weekly;
    }

    public String getMonthly_radio_us_vv() {
        return monthly_radio_us_vv;
    }

    public void setMonthly_radio_us_vv(String monthly_radio_us_vv) {
        this.monthly_radio_us_vv = monthly_radio_us_vv;
    }

    public String getCumulative_monthly_us() {
        return cumulative_monthly_us;
    }

    public void setCumulative_monthly_us(String cumulative_monthly_us) {
        this.cumulative_monthly_us = cumulative_monthly_us;
    }

    public String getQuarterly_radio_india() {
        return quarterly_radio_india;
    }

    public void setQuarterly_radio_india(String quarterly_radio_india) {
        this.quarterly_radio_india = quarterly_radio_india;
    }

    /**
     * Returns the suffix-less value only. It does not consult cutting_text_us_monthly or the other
     * period variants when this one is null.
     */
    public String getCutting_text_us() {
        return cutting_text_us;
    }

    public void setCutting_text_us(String cutting_text_us) {
        this.cutting_text_us = cutting_text_us;
    }

    public String getUs_quarterly_price_int_new() {
        return us_quarterly_price_int_new;
    }

    public void setUs_quarterly_price_int_new(String us_quarterly_price_int_new) {
        this.us_quarterly_price_int_new = us_quarterly_price_int_new;
    }

    public String getIndia_month_price_int_vv() {
        return india_month_price_int_vv;
    }

    public void setIndia_month_price_int_vv(String india_month_price_int_vv) {
        this.india_month_price_int_vv = india_month_price_int_vv;
    }

    public String getYearly_radio_india_vv() {
        return yearly_radio_india_vv;
    }

    public void setYearly_radio_india_vv(String yearly_radio_india_vv) {
        this.yearly_radio_india_vv = yearly_radio_india_vv;
    }

    public String getService_id_month_fortumo() {
        return service_id_month_fortumo;
    }

    public void setService_id_month_fortumo(String service_id_month_fortumo) {
        this.service_id_month_fortumo = service_id_month_fortumo;
    }

    public String getMonthly_radio_us_new() {
        return monthly_radio_us_new;
    }

    public void setMonthly_radio_us_new(String monthly_radio_us_new) {
        this.monthly_radio_us_new = monthly_radio_us_new;
    }

    public String getYearly_radio_india_new() {
        return yearly_radio_india_new;
    }

    public void setYearly_radio_india_new(String yearly_radio_india_new) {
        this.yearly_radio_india_new = yearly_radio_india_new;
    }

    public String getUs_monthly_price_int_vv() {
        return us_monthly_price_int_vv;
    }

    public void setUs_monthly_price_int_vv(String us_monthly_price_int_vv) {
        this.us_monthly_price_int_vv = us_monthly_price_int_vv;
    }

    public String getUs_yearly_price_int_vv() {
        return us_yearly_price_int_vv;
    }

    public void setUs_yearly_price_int_vv(String us_yearly_price_int_vv) {
        this.us_yearly_price_int_vv = us_yearly_price_int_vv;
    }

    public String getQuarterly_radio_us() {
        return quarterly_radio_us;
    }

    public void setQuarterly_radio_us(String quarterly_radio_us) {
        this.quarterly_radio_us = quarterly_radio_us;
    }

    public String getMonthly_radio_us_voice() {
        return monthly_radio_us_voice;
    }

    public void setMonthly_radio_us_voice(String monthly_radio_us_voice) {
        this.monthly_radio_us_voice = monthly_radio_us_voice;
    }

    /**
     * Returns the raw string. A value such as 499 arrives as "499", and Integer.parseInt turns it
     * into the int 499 only if the text holds digits alone.
     */
    public String getUs_monthly_price_int() {
        return us_monthly_price_int;
    }

    public void setUs_monthly_price_int(String us_monthly_price_int) {
        this.us_monthly_price_int = us_monthly_price_int;
    }

    public String getIndia_yearly_price_int() {
        return india_yearly_price_int;
    }

    public void setIndia_yearly_price_int(String india_yearly_price_int) {
        this.india_yearly_price_int = india_yearly_price_int;
    }

    public String getMonthly_radio_us() {
        return monthly_radio_us;
    }

    public void setMonthly_radio_us(String monthly_radio_us) {
        this.monthly_radio_us = monthly_radio_us;
    }

    public String getYearly_radio_india_voice() {
        return yearly_radio_india_voice;
    }

    public void setYearly_radio_india_voice(String yearly_radio_india_voice) {
        this.yearly_radio_india_voice = yearly_radio_india_voice;
    }

    public String getYearly_radio_us() {
        return yearly_radio_us;
    }

    public void setYearly_radio_us(String yearly_radio_us) {
        this.yearly_radio_us = yearly_radio_us;
    }

    public String getIndia_quarterly_price_int() {
        return india_quarterly_price_int;
    }

    public void setIndia_quarterly_price_int(String india_quarterly_price_int) {
        this.india_quarterly_price_int = india_quarterly_price_int;
    }

    public String getUs_yearly_price_int() {
        return us_yearly_price_int;
    }

    public void setUs_yearly_price_int(String us_yearly_price_int) {
        this.us_yearly_price_int = us_yearly_price_int;
    }

    public String getIndia_yearly_price_int_new() {
        return india_yearly_price_int_new;
    }

    public void setIndia_yearly_price_int_new(String india_yearly_price_int_new) {
        this.india_yearly_price_int_new = india_yearly_price_int_new;
    }

    public String getIndia_daily_price_int_vv() {
        return india_daily_price_int_vv;
    }

    public void setIndia_daily_price_int_vv(String india_daily_price_int_vv) {
        this.india_daily_price_int_vv = india_daily_price_int_vv;
    }

    public String getCutting_text_india() {
        return cutting_text_india;
    }

    public void setCutting_text_india(String cutting_text_india) {
        this.cutting_text_india = cutting_text_india;
    }

    public String getSid_vv_month() {
        return sid_vv_month;
    }

    public void setSid_vv_month(String sid_vv_month) {
        this.sid_vv_month = sid_vv_month;
    }

    public String getSubscription_id_monthly() {
        return subscription_id_monthly;
    }

    public void setSubscription_id_monthly(String subscription_id_monthly) {
        this.subscription_id_monthly = subscription_id_monthly;
    }

    public String getIndia_month_price_int_voice() {
        return india_month_price_int_voice;
    }

    public void setIndia_month_price_int_voice(String india_month_price_int_voice) {
        this.india_month_price_int_voice = india_month_price_int_voice;
    }

    public String getUs_monthly_price_int_new() {
        return us_monthly_price_int_new;
    }

    public void setUs_monthly_price_int_new(String us_monthly_price_int_new) {
        this.us_monthly_price_int_new = us_monthly_price_int_new;
    }

    public String getIndia_monthly_price_int() {
        return india_monthly_price_int;
    }

    public void setIndia_monthly_price_int(String india_monthly_price_int) {
        this.india_monthly_price_int = india_monthly_price_int;
    }

    public String getSid_voice_year() {
        return sid_voice_year;
    }

    public void setSid_voice_year(String sid_voice_year) {
        this.sid_voice_year = sid_voice_year;
    }

    public String getYearly_radio_india() {
        return yearly_radio_india;
    }

    public void setYearly_radio_india(String yearly_radio_india) {
        this.yearly_radio_india = yearly_radio_india;
    }

    public String getMonthly_radio_india_vv() {
        return monthly_radio_india_vv;
    }

    public void setMonthly_radio_india_vv(String monthly_radio_india_vv) {
        this.monthly_radio_india_vv = monthly_radio_india_vv;
    }

    public String getMonthly_radio_india_voice() {
        return monthly_radio_india_voice;
    }

    public void setMonthly_radio_india_voice(String monthly_radio_india_voice) {
        this.monthly_radio_india_voice = monthly_radio_india_voice;
    }

    public String getCumulative_quarterly_us() {
        return cumulative_quarterly_us;
    }

    public void setCumulative_quarterly_us(String cumulative_quarterly_us) {
        this.cumulative_quarterly_us = cumulative_quarterly_us;
    }

    public String getService_id_year_fortumo() {
        return service_id_year_fortumo;
    }

    public void setService_id_year_fortumo(String service_id_year_fortumo) {
        this.service_id_year_fortumo = service_id_year_fortumo;
    }

    public String getSid_vv_quarterly() {
        return sid_vv_quarterly;
    }

    public void setSid_vv_quarterly(String sid_vv_quarterly) {
        this.sid_vv_quarterly = sid_vv_quarterly;
    }

    public String getIndia_monthly_price_int_new() {
        return india_monthly_price_int_new;
    }

    public void setIndia_monthly_price_int_new(String india_monthly_price_int_new) {
        this.india_monthly_price_int_new = india_monthly_price_int_new;
    }

    public String getInapp_year_fortumo() {
        return inapp_year_fortumo;
    }

    public void setInapp_year_fortumo(String inapp_year_fortumo) {
        this.inapp_year_fortumo = inapp_year_fortumo;
    }

    public String getCumulative_monthly_india() {
        return cumulative_monthly_india;
    }

    public void setCumulative_monthly_india(String cumulative_monthly_india) {
        this.cumulative_monthly_india = cumulative_monthly_india;
    }

    public String getUs_monthly_price_int_voice() {
        return us_monthly_price_int_voice;
    }

    public void setUs_monthly_price_int_voice(String us_monthly_price_int_voice) {
        this.us_monthly_price_int_voice = us_monthly_price_int_voice;
    }

    public String getMonthly_radio_india_new() {
        return monthly_radio_india_new;
    }

    public void setMonthly_radio_india_new(String monthly_radio_india_new) {
        this.monthly_radio_india_new = monthly_radio_india_new;
    }

    public String getCumulative_yearly_us() {
        return cumulative_yearly_us;
    }

    public void setCumulative_yearly_us(String cumulative_yearly_us) {
        this.cumulative_yearly_us = cumulative_yearly_us;
    }

    public String getSid_vv_daily() {
        return sid_vv_daily;
    }

    public void setSid_vv_daily(String sid_vv_daily) {
        this.sid_vv_daily = sid_vv_daily;
    }

    public String getMonthly_radio_india() {
        return monthly_radio_india;
    }

    public void setMonthly_radio_india(String monthly_radio_india) {
        this.monthly_radio_india = monthly_radio_india;
    }

    public String getUs_yearly_price_int_voice() {
        return us_yearly_price_int_voice;
    }

    public void setUs_yearly_price_int_voice(String us_yearly_price_int_voice) {
        this.us_yearly_price_int_voice = us_yearly_price_int_voice;
    }

    public String getCumulative_yearly_india() {
        return cumulative_yearly_india;
    }

    public void setCumulative_yearly_india(String cumulative_yearly_india) {
        this.cumulative_yearly_india = cumulative_yearly_india;
    }

    public String getYearly_radio_us_new() {
        return yearly_radio_us_new;
    }

    public void setYearly_radio_us_new(String yearly_radio_us_new) {
        this.yearly_radio_us_new = yearly_radio_us_new;
    }

    public SubscriptionOption getActive_mode() {
        return active_mode;
    }

    /**
     * Stores the reference as given. If that object is mutable, later changes made through either
     * the caller's reference or this field are seen by both.
     */
    public void setActive_mode(SubscriptionOption active_mode) {
        this.active_mode = active_mode;
    }

    /**
     * Returns the object Gson built from the subscription_plans key, or null when that key was
     * absent or held JSON null.
     */
    public SubscriptionOffer getSubscriptionPlans() {
        return subscriptionPlans;
    }

    public void setSubscriptionPlans(SubscriptionOffer subscriptionPlans) {
        this.subscriptionPlans = subscriptionPlans;
    }

    /**
     * Like the other getters, this returns null rather than an empty string when the key never
     * appeared, so string methods called on the result need a null check first.
     */
    public String getIndia_year_price_int_vv() {
        return india_year_price_int_vv;
    }

    public void setIndia_year_price_int_vv(String india_year_price_int_vv) {
        this.india_year_price_int_vv = india_year_price_int_vv;
    }

    /**
     * This completes the india set of cumulative_* keys. Its position after the accessors has no
     * effect on reading, because Gson matches keys by field name, not declaration order.
     */
    private String cumulative_quarterly_india;

    private String offer_message;

    /**
     * Returns the stored string unchanged. The other cumulative_* values are neither summed into
     * nor derived from it here.
     */
    public String getCumulative_quarterly_india() {
        return cumulative_quarterly_india;
    }

    public void setCumulative_quarterly_india(String cumulative_quarterly_india) {
        this.cumulative_quarterly_india = cumulative_quarterly_india;
    }

    public String getOffer_message() {
        return offer_message;
    }

    /**
     * Replaces any earlier value outright. Passing null clears it, and later getOffer_message
     * calls then return null.
     */
    public void setOffer_message(String offer_message) {
        this.offer_message = offer_message;
    }
}
