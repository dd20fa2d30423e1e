/*
 * Keeps one user's sign-up details as a LitePal row: country code, phone, email, the otp value,
 * verification and payment flags, and a token. Every field is a string handled only through plain
 * accessors with no validation. Unlike most entities in this package, the class does not implement
 * Serializable.
 */
package com.rallelin.youhuu.database;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class UserRegistration extends DataSupport {
    private String country_code;
    private String phone;
    private String email;
    private String otp;
    /**
     * is_verified has no column default, unlike is_paid and is_dirty, so a row inserted without it
     * holds null rather than "False".
     */
    private String is_verified;
    /**
     * token is unique in the table, so saving a second row with an equal token fails the insert.
     * In SQLite, rows with a null token do not clash with each other.
     */
    @Column(unique = true)
    private String token;
    @Column(defaultValue = "False")
    private String is_paid;
    private String timestamp;
    @Column(defaultValue = "False")
    private String is_dirty;

    public String getCountry_code() {
        return country_code;
    }

    public String getEmail() {
        return email;
    }

    public String getIs_dirty() {
        return is_dirty;
    }

    public String getIs_paid() {
        return is_paid;
    }

    public String getIs_verified() {
        return is_verified;
    }

    public String getOtp() {
        return otp;
    }

    public String getPhone() {
        return phone;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIs_dirty(String is_dirty) {
        this.is_dirty = is_dirty;
    }

    public void setIs_paid(String is_paid) {
        this.is_paid = is_paid;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Prints all nine fields, each quoted, with nulls shown as null.
        return "UserRegistration{" +
                "country_code='" + country_code + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", otp='" + otp + '\'' +
                ", is_verified='" + is_verified + '\'' +
                ", token='" + token + '\'' +
                ", is_paid='" + is_paid + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", is_dirty='" + is_dirty + '\'' +
                '}';
    }
}
