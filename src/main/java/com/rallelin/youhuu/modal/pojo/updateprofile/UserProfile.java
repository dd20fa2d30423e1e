/*
 * Holds a user and child profile as plain package-private fields: identity and contact data,
 * location, child details, app language and class ids, plus two Boolean flags. The fields carry no
 * serialization annotations, and accessors copy values in and out without checks.
 */
package com.rallelin.youhuu.modal.pojo.updateprofile;

public class UserProfile {

    /**
     * child_id, child_age and child_name are independent strings; nothing here keeps them
     * consistent with each other or with class_id.
     */
    String child_id;
    String user_name;
    String email;
    /**
     * A boxed Boolean, so it has three states: true, false, and null when never set; unboxing a
     * null into a boolean throws NullPointerException.
     */
    Boolean is_mobile_verified;
    String jobTitle;
    String companyName;
    String name;
    String gender;
    String avatarURL;
    String facebookId;
    String userLocale;


    String name_prefix;
    String child_age;
    String child_name;
    String app_language;
    String country_code;
    /**
     * Accessed through getPhone and setPhone rather than getMobile and setMobile, so bean-style
     * tools that match accessors to fields see a phone property instead of mobile.
     */
    String mobile;
    String region;
    String city;
    String street;
    String zipcode;
    /**
     * class_type and class_id are separate strings with no link enforced between them.
     */
    String class_type;
    String class_id;

    /**
     * Also a boxed Boolean that is null until set; comparing with Boolean.TRUE.equals(...) avoids
     * unboxing a null.
     */
    Boolean verify_user;
    String user_action;


    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns null when the flag was never set, not false.
     */
    public Boolean getIs_mobile_verified() {
        return is_mobile_verified;
    }

    public void setIs_mobile_verified(Boolean is_mobile_verified) {
        this.is_mobile_verified = is_mobile_verified;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getUserLocale() {
        return userLocale;
    }

    public void setUserLocale(String userLocale) {
        this.userLocale = userLocale;
    }

    public String getName_prefix(String name_prefix) {
        return this.name_prefix;
    }

    public void setName_prefix(String name_prefix) {
        this.name_prefix = name_prefix;
    }

    public String getChild_age() {
        return child_age;
    }

    public void setChild_age(String child_age) {
        this.child_age = child_age;
    }

    public String getChild_name() {
        return child_name;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public String getApp_language() {
        return app_language;
    }

    public void setApp_language(String app_language) {
        this.app_language = app_language;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    /**
     * Reads the mobile field; there is no getMobile, so this and setPhone are the only accessors
     * for the number.
     */
    public String getPhone() {
        return mobile;
    }

    public void setPhone(String mobile) {
        this.mobile = mobile;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getClass_type() {
        return class_type;
    }

    public void setClass_type(String class_type) {
        this.class_type = class_type;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    /**
     * Returns the boxed value as stored, which may be null.
     */
    public Boolean getVerify_user() {
        return verify_user;
    }

    public void setVerify_user(Boolean verify_user) {
        this.verify_user = verify_user;
    }

    public String getUser_action() {
        return user_action;
    }

    public void setUser_action(String user_action) {
        this.user_action = user_action;
    }
}
