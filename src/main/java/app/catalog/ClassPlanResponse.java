/*
 * Holds a response about class plans: the pricing block, an optional subscription offer, messages,
 * and flags for refreshing a card or showing subscription plans. Gson binds each field to the key
 * in its @SerializedName. Implementing Serializable lets the whole object go through Java
 * serialization, which also needs the nested ClassPricing and subscription offer objects to be
 * serializable.
 */
package app.catalog;

import com.rallelin.youhuu.modal.pojo.subscription.SubscriptionOffer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClassPlanResponse implements Serializable {

	/**
	 * Defaults to false, so a missing card_refresh key leaves the flag off rather than null.
	 * showSubscriptionPlans has no default and may be null.
	 */
	@SerializedName("card_refresh")
	@Expose
	private Boolean card_refresh = false;
	@SerializedName("class_plans")
	@Expose
	private ClassPricing classPlans;
	@SerializedName("message")
	@Expose
	private String message;
	@SerializedName("more_class_purchase_offer")
	@Expose
	private String more_class_purchase_offer;
	/**
	 * A boxed count with no default, so it is null when absent. The minutes left below arrive as a
	 * string and are not parsed here.
	 */
	@SerializedName("no_of_class_purchase_offer")
	@Expose
	private Integer no_of_class_purchase_offer;
	@SerializedName("offer_minutes_left")
	@Expose
	private String offer_minutes_left;
	@SerializedName("show_subscription_plans")
	@Expose
	private Boolean showSubscriptionPlans;
	/**
	 * The subscription offer type comes from another package and is stored and returned as given.
	 */
	@SerializedName("subscription_plans")
	@Expose
	private SubscriptionOffer subscriptionPlans;
	@SerializedName("thank_you_message")
	@Expose
	private String thank_you_message;

	public Boolean getCard_refresh() {
		return card_refresh;
	}

	public ClassPricing getClassPlans() {
		return classPlans;
	}

	public String getMessage() {
		return message;
	}

	public String getMore_class_purchase_offer() {
		return more_class_purchase_offer;
	}

	public Integer getNo_of_class_purchase_offer() {
		return no_of_class_purchase_offer;
	}

	public String getOffer_minutes_left() {
		return offer_minutes_left;
	}

	public Boolean getShowSubscriptionPlans() {
		return showSubscriptionPlans;
	}

	public SubscriptionOffer getSubscriptionPlans() {
		return subscriptionPlans;
	}

	public String getThank_you_message() {
		return thank_you_message;
	}

	public void setCard_refresh(Boolean card_refresh) {
		this.card_refresh = card_refresh;
	}

	public void setClassPlans(ClassPricing classPlans) {
		this.classPlans = classPlans;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMore_class_purchase_offer(String more_class_purchase_offer) {
		this.more_class_purchase_offer = more_class_purchase_offer;
	}

	public void setNo_of_class_purchase_offer(Integer no_of_class_purchase_offer) {
		this.no_of_class_purchase_offer = no_of_class_purchase_offer;
	}

	public void setOffer_minutes_left(String offer_minutes_left) {
		this.offer_minutes_left = offer_minutes_left;
	}

	public void setShowSubscriptionPlans(Boolean showSubscriptionPlans) {
		this.showSubscriptionPlans = showSubscriptionPlans;
	}

	public void setSubscriptionPlans(SubscriptionOffer subscriptionPlans) {
		this.subscriptionPlans = subscriptionPlans;
	}

	public void setThank_you_message(String thank_you_message) {
		this.thank_you_message = thank_you_message;
	}
}
