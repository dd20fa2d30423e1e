/*
 * Request body carrying a profile as fourteen string fields, filled one by one through setters and
 * written by Gson under the keys named in SerializedName. There are no getters and only the
 * default constructor, so any field the caller does not set stays null and, under Gson's default
 * settings, is left out of the JSON.
 */
package app.truecaller;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Truecaller profile sent to the server.
 */
public class TruecallerData {

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("last_name")
    @Expose
    private String lastName;

    /**
     * phone is kept as a string, so a leading zero or plus sign passes through as given; no format
     * check is made.
     */
    @SerializedName("phone")
    @Expose
    private String phone;

    @SerializedName("gender")
    @Expose
    private String gender;

    @SerializedName("street")
    @Expose
    private String street;

    @SerializedName("city")
    @Expose
    private String city;

    /**
     * zipcode is a string too, so a value such as 01234 keeps its leading zero.
     */
    @SerializedName("zipcode")
    @Expose
    private String zipcode;

    /**
     * countryCode is text as well; whatever the caller passes is sent unchanged.
     */
    @SerializedName("country_code")
    @Expose
    private String countryCode;

    @SerializedName("facebook_id")
    @Expose
    private String facebookId;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("user_locale")
    @Expose
    private String userLocale;

    @SerializedName("avatar_url")
    @Expose
    private String avatarUrl;

    @SerializedName("job_title")
    @Expose
    private String jobTitle;

    @SerializedName("company_name")
    @Expose
    private String companyName;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * gender is free text; the setter accepts any string, null included.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserLocale(String userLocale) {
        this.userLocale = userLocale;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
