/*
 * Carries a subscription request's app version, mode, promo code and subscription type as four
 * strings with plain accessors.
 */
package com.rallelin.youhuu.modal.pojo.subscription;

public class SubscriptionRequest {
	/**
	 * The field names are snake_case, so a serializer that uses field names as keys sends them
	 * unchanged. An unset promo_code stays null.
	 */
	private String app_version,mode,promo_code,subscription_type;

	public String getApp_version(){
		return this.app_version;
	}
	public String getMode(){
		return this.mode;
	}
	public String getPromo_code(){
		return this.promo_code;
	}
	public String getSubscription_type(){
		return this.subscription_type;
	}
	public void setApp_version(String app_version){
		this.app_version = app_version;
	}
	public void setMode(String mode){
		this.mode = mode;
	}
	public void setPromo_code(String promo_code){
		this.promo_code = promo_code;
	}
	public void setSubscription_type(String subscription_type){
		this.subscription_type = subscription_type;
	}
}
