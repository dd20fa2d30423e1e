/*
 * Describes one account record that Gson fills from JSON by matching each field's @SerializedName
 * key, nesting an AuthHeaders object under "user_authorization" and a list of UserProfile objects
 * under "children". Fields declared as Object take whatever shape the JSON value has, so Gson
 * hands back a map, list, string, Double, Boolean or null for them. Accessors only read or write
 * one field, with no validation, conversion or derived state. Several getter and setter pairs with
 * different names touch the same field. A key missing from the JSON leaves its field null,
 * including the Boolean flags and the lists.
 */
package app.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserAccount {

    /**
     * Typed as Object, so a JSON number here arrives as a Double and a nested JSON object as a
     * map; callers must check the runtime type before casting, as with every other Object field.
     */
    @SerializedName("timezone")
    @Expose
    private java.lang.Object timezone;
    @SerializedName("subscription_name")
    @Expose
    private String subscriptionName;
    @SerializedName("last_login")
    @Expose
    private java.lang.Object lastLogin;
    @SerializedName("subscription")
    @Expose
    private String subscription;
    /**
     * Initialised to null rather than an empty list, so a response without "groups" leaves null
     * here and callers must check before iterating.
     */
    @SerializedName("groups")
    @Expose
    private List<Integer> groups = null;
    @SerializedName("address")
    @Expose
    private java.lang.Object address;
    @SerializedName("pincode")
    @Expose
    private java.lang.Object pincode;
    /**
     * Filled from "is_active", separate from the "active" key below; Gson sets each from its own
     * key and nothing here keeps the two in step.
     */
    @SerializedName("is_active")
    @Expose
    private Boolean isActive;
    @SerializedName("is_email_verified")
    @Expose
    private Boolean isEmailVerified;
    @SerializedName("city")
    @Expose
    private java.lang.Object city;
    @SerializedName("organisation")
    @Expose
    private java.lang.Object organisation;
    @SerializedName("dob")
    @Expose
    private java.lang.Object dob;
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("avatar")
    @Expose
    private java.lang.Object avatar;
    /**
     * Like groups, this stays null when the key is absent; each element must be a whole JSON
     * number, since Gson fails the parse when a fractional value such as 1.5 meets an Integer
     * element.
     */
    @SerializedName("user_permissions")
    @Expose
    private List<Integer> userPermissions = null;
    @SerializedName("facebook_id")
    @Expose
    private java.lang.Object facebookId;
    @SerializedName("country")
    @Expose
    private java.lang.Object country;
    @SerializedName("active")
    @Expose
    private Boolean active;
    @SerializedName("google_id")
    @Expose
    private java.lang.Object googleId;
    /**
     * Has no initializer, so it defaults to null just like the lists that assign null explicitly;
     * each element takes whatever shape Gson builds for an untyped value.
     */
    @SerializedName("devices")
    @Expose
    private List<java.lang.Object> devices;
    /**
     * Kept exactly as received in the JSON; neither accessor transforms it.
     */
    @SerializedName("password")
    @Expose
    private String password;
    /**
     * Read from "user_paid", distinct from the "is_paid" flag below; only getUserPaid reads this
     * one, while getPaid and getIsPaid both read isPaid.
     */
    @SerializedName("user_paid")
    @Expose
    private Boolean userPaid;
    @SerializedName("is_paid")
    @Expose
    private Boolean isPaid;
    @SerializedName("is_mobile_verified")
    @Expose
    private Boolean isMobileVerified;
    /**
     * Timestamps such as this one, createdAt, expiringOn and renewedOn stay as raw JSON strings
     * with no enforced format, so any ordering or comparison must parse them first.
     */
    @SerializedName("date_joined")
    @Expose
    private String dateJoined;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("prefix")
    @Expose
    private String prefix;
    @SerializedName("is_staff")
    @Expose
    private Boolean isStaff;
    @SerializedName("landline_contact")
    @Expose
    private java.lang.Object landlineContact;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("expiring_on")
    @Expose
    private String expiringOn;
    @SerializedName("user_type")
    @Expose
    private String userType;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("voice_expiring_on")
    @Expose
    private String voiceExpiringOn;
    @SerializedName("app_language")
    @Expose
    private String appLanguage;
    @SerializedName("user_participant_in_contest")
    @Expose
    private Boolean userParticipantInContest;
    /**
     * Gson builds a nested AuthHeaders from the JSON object under this key; if the key is absent
     * this stays null, so callers must check before reading its header values.
     */
    @SerializedName("user_authorization")
    @Expose
    private AuthHeaders userAuthorization;
    /**
     * Bound to "app_languange", a different key from "app_language" above, so each field is filled
     * only when its own spelling appears in the JSON and the other stays null.
     */
    @SerializedName("app_languange")
    @Expose
    private String appLanguange;
    /**
     * Each element becomes a UserProfile; the list stays null when the key is absent, and nothing
     * ties its size to childCount.
     */
    @SerializedName("children")
    @Expose
    private List<UserProfile> children = null;
    @SerializedName("renewed_on")
    @Expose
    private String renewedOn;
    @SerializedName("user")
    @Expose
    private String user;
    @SerializedName("is_trial")
    @Expose
    private Boolean isTrial;
    @SerializedName("is_signup")
    @Expose
    private Boolean isSignup;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("partner")
    @Expose
    private java.lang.Object partner;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("device_code")
    @Expose
    private String deviceCode;
    @SerializedName("mobile_verified")
    @Expose
    private Boolean mobileVerified;
    @SerializedName("updated_on")
    @Expose
    private String updatedOn;
    @SerializedName("is_superuser")
    @Expose
    private Boolean isSuperuser;
    @SerializedName("state")
    @Expose
    private java.lang.Object state;
    @SerializedName("created_on")
    @Expose
    private String createdOn;
    /**
     * A string even when the JSON carries a number, because Gson accepts a JSON number for a
     * String field and keeps its text, for example 42 becomes "42".
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("school")
    @Expose
    private java.lang.Object school;
    @Expose
    private Integer childCount;


    /**
     * Returns the "active" flag, which is null when the key was absent, so unboxing it straight
     * into a boolean throws NullPointerException; the same holds for every Boolean getter here.
     */
    public Boolean getActive() {
        return active;
    }

    public Object getAddress() {
        return address;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public String getAppLanguange() {
        return appLanguange;
    }

    public Object getAvatar() {
        return avatar;
    }

    /**
     * Returns whatever was parsed or set, which can differ from children.size() because neither
     * accessor updates the other.
     */
    public Integer getChildCount() {
        return childCount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * account.
     */
    public List<UserProfile> getChildren() {
        return children;
    }

    public Object getCity() {
        return city;
    }

    public Object getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getDateJoined() {
        return dateJoined;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    /**
     * Returns the stored list reference, or null when "devices" was absent.
     */
    public List<Object> getDevices() {
        return devices;
    }

    public Object getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Reads the same field as getIsEmailVerified, the value from "is_email_verified".
     */
    public Boolean getEmailVerified() {
        return isEmailVerified;
    }

    public String getExpiringOn() {
        return expiringOn;
    }

    public Object getFacebookId() {
        return facebookId;
    }

    public Object getGoogleId() {
        return googleId;
    }

    public List<Integer> getGroups() {
        return groups;
    }

    public String getId() {
        return id;
    }

    /**
     * Reads the "is_active" value; the separate "active" value comes from getActive.
     */
    public Boolean getIsActive() {
        return isActive;
    }

    public Boolean getIsEmailVerified() {
        return isEmailVerified;
    }

    public Boolean getIsMobileVerified() {
        return isMobileVerified;
    }

    public Boolean getIsPaid() {
        return isPaid;
    }

    public Boolean getIsSignup() {
        return isSignup;
    }

    public Boolean getIsStaff() {
        return isStaff;
    }

    public Boolean getIsSuperuser() {
        return isSuperuser;
    }

    public Boolean getIsTrial() {
        return isTrial;
    }

    public Object getLandlineContact() {
        return landlineContact;
    }

    public Object getLastLogin() {
        return lastLogin;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Reads isMobileVerified, from "is_mobile_verified", the same field as getIsMobileVerified
     * rather than the separate mobileVerified field.
     */
    public Boolean getMobileVerified() {
        return isMobileVerified;
    }

    public String getName() {
        return name;
    }

    public Object getOrganisation() {
        return organisation;
    }

    /**
     * Same field as getIsPaid; the "user_paid" value is reachable only through getUserPaid.
     */
    public Boolean getPaid() {
        return isPaid;
    }

    public Object getPartner() {
        return partner;
    }

    public String getPassword() {
        return password;
    }

    public Object getPincode() {
        return pincode;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getRenewedOn() {
        return renewedOn;
    }

    public Object getSchool() {
        return school;
    }

    /**
     * Same field as getIsSignup.
     */
    public Boolean getSignup() {
        return isSignup;
    }

    /**
     * Same field as getIsStaff.
     */
    public Boolean getStaff() {
        return isStaff;
    }

    public Object getState() {
        return state;
    }

    public String getSubscription() {
        return subscription;
    }

    public String getSubscriptionName() {
        return subscriptionName;
    }

    /**
     * Same field as getIsSuperuser.
     */
    public Boolean getSuperuser() {
        return isSuperuser;
    }

    public Object getTimezone() {
        return timezone;
    }

    public String getToken() {
        return token;
    }

    /**
     * Same field as getIsTrial.
     */
    public Boolean getTrial() {
        return isTrial;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public String getUser() {
        return user;
    }

    /**
     * Returns the nested object itself, so setting values on it changes this account's headers.
     */
    public AuthHeaders getUserAuthorization() {
        return userAuthorization;
    }

    public Boolean getUserPaid() {
        return userPaid;
    }

    public Boolean getUserParticipantInContest() {
        return userParticipantInContest;
    }

    public List<Integer> getUserPermissions() {
        return userPermissions;
    }

    public String getUserType() {
        return userType;
    }

    public String getVoiceExpiringOn() {
        return voiceExpiringOn;
    }


    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    public void setAppLanguange(String appLanguange) {
        this.appLanguange = appLanguange;
    }

    public void setAvatar(Object avatar) {
        this.avatar = avatar;
    }

    /**
     * Does not touch children, so the count and the list stay independent unless the caller
     * updates both.
     */
    public void setChildCount(Integer childCount) {
        this.childCount = childCount;
    }

    /**
     * Stores the caller's list reference, so later changes to that list are visible through
     * getChildren.
     */
    public void setChildren(List<UserProfile> children) {
        this.children = children;
    }

    public void setCity(Object city) {
        this.city = city;
    }

    public void setCountry(Object country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setDateJoined(String dateJoined) {
        this.dateJoined = dateJoined;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDevices(List<Object> devices) {
        this.devices = devices;
    }

    public void setDob(Object dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Writes the same field as setIsEmailVerified, so the last call of either wins.
     */
    public void setEmailVerified(Boolean isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public void setExpiringOn(String expiringOn) {
        this.expiringOn = expiringOn;
    }

    public void setFacebookId(Object facebookId) {
        this.facebookId = facebookId;
    }

    public void setGoogleId(Object googleId) {
        this.googleId = googleId;
    }

    public void setGroups(List<Integer> groups) {
        this.groups = groups;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public void setIsEmailVerified(Boolean isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public void setIsMobileVerified(Boolean isMobileVerified) {
        this.isMobileVerified = isMobileVerified;
    }

    public void setIsPaid(Boolean isPaid) {
        this.isPaid = isPaid;
    }

    public void setIsSignup(Boolean isSignup) {
        this.isSignup = isSignup;
    }

    public void setIsStaff(Boolean isStaff) {
        this.isStaff = isStaff;
    }

    public void setIsSuperuser(Boolean isSuperuser) {
        this.isSuperuser = isSuperuser;
    }

    public void setIsTrial(Boolean isTrial) {
        this.isTrial = isTrial;
    }

    public void setLandlineContact(Object landlineContact) {
        this.landlineContact = landlineContact;
    }

    public void setLastLogin(Object lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Writes isMobileVerified, so the value shows through getIsMobileVerified and
     * getMobileVerified alike.
     */
    public void setMobileVerified(Boolean isMobileVerified) {
        this.isMobileVerified = isMobileVerified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganisation(Object organisation) {
        this.organisation = organisation;
    }

    /**
     * Writes the same field as setIsPaid; userPaid is left unchanged.
     */
    public void setPaid(Boolean isPaid) {
        this.isPaid = isPaid;
    }

    public void setPartner(Object partner) {
        this.partner = partner;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPincode(Object pincode) {
        this.pincode = pincode;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setRenewedOn(String renewedOn) {
        this.renewedOn = renewedOn;
    }

    public void setSchool(Object school) {
        this.school = school;
    }

    /**
     * Writes the same field as setIsSignup.
     */
    public void setSignup(Boolean isSignup) {
        this.isSignup = isSignup;
    }

    /**
     * Writes the same field as setIsStaff.
     */
    public void setStaff(Boolean isStaff) {
        this.isStaff = isStaff;
    }

    public void setState(Object state) {
        this.state = state;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public void setSubscriptionName(String subscriptionName) {
        this.subscriptionName = subscriptionName;
    }

    /**
     * Writes the same field as setIsSuperuser.
     */
    public void setSuperuser(Boolean isSuperuser) {
        this.isSuperuser = isSuperuser;
    }

    public void setTimezone(Object timezone) {
        this.timezone = timezone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Writes the same field as setIsTrial.
     */
    public void setTrial(Boolean isTrial) {
        this.isTrial = isTrial;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Replaces the nested AuthHeaders reference; passing null drops both header values at once.
     */
    public void setUserAuthorization(AuthHeaders userAuthorization) {
        this.userAuthorization = userAuthorization;
    }

    public void setUserPaid(Boolean userPaid) {
        this.userPaid = userPaid;
    }

    public void setUserParticipantInContest(Boolean userParticipantInContest) {
        this.userParticipantInContest = userParticipantInContest;
    }

    /**
     * Stores the caller's list reference as is, so null or an empty list are both kept unchanged.
     */
    public void setUserPermissions(List<Integer> userPermissions) {
        this.userPermissions = userPermissions;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Stored as a raw string with no parsing, like the other timestamp setters.
     */
    public void setVoiceExpiringOn(String voiceExpiringOn) {
        this.voiceExpiringOn = voiceExpiringOn;
    }
}
