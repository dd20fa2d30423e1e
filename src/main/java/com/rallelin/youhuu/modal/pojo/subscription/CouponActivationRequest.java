/*
 * Carries the coupon code to activate, written by Gson under the JSON key coupon_code; the getter
 * returns whatever was last set, or null before any set.
 */
package com.rallelin.youhuu.modal.pojo.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the coupon activation call.
 */
public class CouponActivationRequest {

    @SerializedName("coupon_code")
    @Expose
    private String coupon_code;

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }
}
