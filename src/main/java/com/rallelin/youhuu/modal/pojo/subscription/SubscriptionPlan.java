/*
 * Describes one plan as offered for sale: an sid, a name and text, list prices for India and
 * elsewhere, and cut prices. It also holds a percentage discount, discounted and final Indian
 * prices with a display text for the final price, and an already-paid marker. Every value,
 * including prices and the paid marker, is a String. Any arithmetic or comparison therefore needs
 * parsing first, and displayed text appears exactly as received.
 */
package com.rallelin.youhuu.modal.pojo.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Implements Serializable so an instance can be written with Java serialization. Every field is a
 * String, which is itself serializable. No serialVersionUID is declared, so the JVM computes one
 * from the class structure, and adding or removing fields changes it.
 */
public class SubscriptionPlan implements Serializable {

	@SerializedName("text")
	@Expose
	private String text;
	@SerializedName("sid")
	@Expose
	private String sid;
	@SerializedName("price_others")
	@Expose
	private String priceOthers;
	@SerializedName("price_india")
	@Expose
	private String priceIndia;
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("price_cut_others")
	@Expose
	private String priceCutOthers;
	@SerializedName("price_cut_india")
	@Expose
	private String priceCutIndia;
	@SerializedName("percentage_discount")
	@Expose
	private String percentageDiscount;
	@SerializedName("discount_price_india")
	@Expose
	private String discountPriceIndia;
	@SerializedName("final_price_india")
	@Expose
	private String finalPriceIndia;
	/**
	 * userAlreadyPaid is text rather than a Boolean, so test it by calling equals on the expected
	 * string, which also copes with null.
	 */
	@SerializedName("user_already_paid")
	@Expose
	private String userAlreadyPaid;
	@SerializedName("final_price_india_text")
	@Expose
	private String final_price_india_text;

	public String getFinal_price_india_text() {
		return final_price_india_text;
	}

	public void setFinal_price_india_text(String final_price_india_text) {
		this.final_price_india_text = final_price_india_text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getPriceOthers() {
		return priceOthers;
	}

	public void setPriceOthers(String priceOthers) {
		this.priceOthers = priceOthers;
	}

	public String getPriceIndia() {
		return priceIndia;
	}

	public void setPriceIndia(String priceIndia) {
		this.priceIndia = priceIndia;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPriceCutOthers() {
		return priceCutOthers;
	}

	public void setPriceCutOthers(String priceCutOthers) {
		this.priceCutOthers = priceCutOthers;
	}

	public String getPriceCutIndia() {
		return priceCutIndia;
	}

	public void setPriceCutIndia(String priceCutIndia) {
		this.priceCutIndia = priceCutIndia;
	}

	public String getPercentageDiscount() {
		return percentageDiscount;
	}

	public void setPercentageDiscount(String percentageDiscount) {
		this.percentageDiscount = percentageDiscount;
	}

	public String getDiscountPriceIndia() {
		return discountPriceIndia;
	}

	public void setDiscountPriceIndia(String discountPriceIndia) {
		this.discountPriceIndia = discountPriceIndia;
	}

	public String getFinalPriceIndia() {
		return finalPriceIndia;
	}

	public void setFinalPriceIndia(String finalPriceIndia) {
		this.finalPriceIndia = finalPriceIndia;
	}

	public String getUserAlreadyPaid() {
		return userAlreadyPaid;
	}

	public void setUserAlreadyPaid(String userAlreadyPaid) {
		this.userAlreadyPaid = userAlreadyPaid;
	}

}
