/*
 * Mutable holder for one catalog reply, nesting Category and Topic arrays beside a
 * SubscriptionOffer, a version string, a refresh flag and search names; accessors only read or
 * write their field. Only subscriptionPlans has Gson annotations, binding the key
 * subscription_plans to a camelCase field; the rest match input keys by exact field name.
 */
package app.catalog;

import com.rallelin.youhuu.modal.pojo.subscription.SubscriptionOffer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CatalogResponse implements Serializable {
    private String api_version;


    /**
     * Boxed Boolean, so it stays null when the key is absent; unboxing it in a boolean condition
     * then throws NullPointerException.
     */
    private Boolean card_refresh;
    
    private String lock_vo;

    private String search_name_english;

    private String search_name_hindi;

    /**
     * Capitalised, as is Topics, so Gson's default naming expects the keys Subcategories and
     * Topics; the setters assign without this because their parameters differ only in case.
     */
    private Category[] Subcategories;

    @Expose
    @SerializedName("subscription_plans")
    private SubscriptionOffer subscriptionPlans;

    private Topic[] Topics;

    public String getApi_version() {
        return api_version;
    }

    public Boolean getCard_refresh() {
        return card_refresh;
    }

    public String getLock_vo() {
        return lock_vo;
    }

    public String getSearch_name_english() {
        return search_name_english;
    }

    public String getSearch_name_hindi() {
        return search_name_hindi;
    }

    public Category[] getSubcategories() {
        return Subcategories;
    }

    public SubscriptionOffer getSubscriptionPlans() {
        return subscriptionPlans;
    }

    public Topic[] getTopics() {
        return Topics;
    }

    public void setApi_version(String api_version) {
        this.api_version = api_version;
    }

    public void setCard_refresh(Boolean card_refresh) {
        this.card_refresh = card_refresh;
    }

    public void setLock_vo(String lock_vo) {
        this.lock_vo = lock_vo;
    }

    public void setSearch_name_english(String search_name_english) {
        this.search_name_english = search_name_english;
    }

    public void setSearch_name_hindi(String search_name_hindi) {
        this.search_name_hindi = search_name_hindi;
    }

    public void setSubcategories(Category[] subcategories) {
        Subcategories = subcategories;
    }

    public void setSubscriptionPlans(SubscriptionOffer subscriptionPlans) {
        this.subscriptionPlans = subscriptionPlans;
    }

    public void setTopics(Topic[] topics) {
        Topics = topics;
    }

    @Override
    public String toString() {
        // An array concatenated into a string prints its type and identity hash, not its elements.
        return "ClassPojo [Subcategories = " + Subcategories + "]";
    }
}
