/*
 * Write-only body for the login call: callers set each field and Gson writes it under its
 * snake-case key, and there are no getters to read the fields back.
 */
package app.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the login / registration call.
 */
public class LoginRequest {

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("email")
    @Expose
    private String email;

    /**
     * Kept apart from mobile, so the two are set independently and sent as separate keys.
     */
    @SerializedName("country_code")
    @Expose
    private String country_code;

    @SerializedName("device_code")
    @Expose
    private String device_code;

    @SerializedName("google_advt_id")
    @Expose
    private String google_advt_id;

    @SerializedName("referral_user")
    @Expose
    private String referral_user;

    @SerializedName("src")
    @Expose
    private String src;

    /**
     * A primitive, so it is written as true or false even when never set (false by default),
     * whereas unset string fields are left out under Gson's default null handling.
     */
    @SerializedName("whatsapp")
    @Expose
    private boolean whatsapp;

    @SerializedName("address")
    @Expose
    private String address;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public void setGoogle_advt_id(String google_advt_id) {
        this.google_advt_id = google_advt_id;
    }

    public void setReferral_user(String referral_user) {
        this.referral_user = referral_user;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setWhatsapp(boolean whatsapp) {
        this.whatsapp = whatsapp;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
