/*
 * Describes a user's current subscription: limits on videos, children, co-watching and active
 * devices, and flags for ads, downloads and antriksh_mode. It also holds creation, renewal and
 * expiry dates, price, currency, pay frequency, name, description and active state. Two further
 * fields record voice availability and a trial flag, alongside a voice expiry date. Almost
 * everything is a String, so numeric limits, dates and yes/no flags arrive as text, and any
 * comparison needs parsing by the caller.
 */
package com.rallelin.youhuu.modal.pojo.subscription;

public class SubscriptionDetails {

	/**
	 * Seventeen String fields share this one declaration. Each is null until it is set.
	 */
	private String max_video_allowed, voice_expiring_on, max_child, max_cowatch_allowed,expiring_on,created_on, antriksh_mode,is_ad_allowed,is_download_allowed,renewed_on,currency, max_active_device,pay_frequency,price,description,name,active;
	/**
	 * The two primitive booleans default to false, so a missing value cannot be told apart from an
	 * explicit false. The String flags above stay null instead.
	 */
	private boolean voice_avilable, is_trial;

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

	/**
	 * Returns the primitive directly, so it never yields null.
	 */
	public boolean getIs_trial() {
		return is_trial;
	}

	public String getMax_active_device() {
		return max_active_device;
	}

	/**
	 * max_child is text, so enforcing a limit means parsing it first; for example,
	 * Integer.parseInt("3") gives 3 to compare against a child count. A null or non-numeric value
	 * makes parseInt throw NumberFormatException.
	 */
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

	public boolean getVoice_avilable() {
		return voice_avilable;
	}

	public String getVoice_expiring_on() {
		return voice_expiring_on;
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

	public void setIs_trial(boolean is_trial) {
		this.is_trial = is_trial;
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

	public void setVoice_avilable(boolean voice_avilable) {
		this.voice_avilable = voice_avilable;
	}

	public void setVoice_expiring_on(String voice_expiring_on) {
		this.voice_expiring_on = voice_expiring_on;
	}

	/**
	 * toString prints all nineteen fields under the label "ClassPojo".
	 */
	@Override
	public String toString()
	{
		return "ClassPojo [max_video_allowed = "+max_video_allowed+", max_child = "+max_child+", max_cowatch_allowed = "+max_cowatch_allowed+", expiring_on = "+expiring_on+", voice_expiring_on ="+voice_expiring_on+", created_on = "+created_on+", antriksh_mode = "+antriksh_mode+", is_ad_allowed = "+is_ad_allowed+", is_download_allowed = "+is_download_allowed+", renewed_on = "+renewed_on+", currency = "+currency+", max_active_device = "+max_active_device+", pay_frequency = "+pay_frequency+", price = "+price+", description = "+description+", name = "+name+", active = "+active+",voice_avilable = "+voice_avilable+", is_trial = "+is_trial+"]";
	}
}
