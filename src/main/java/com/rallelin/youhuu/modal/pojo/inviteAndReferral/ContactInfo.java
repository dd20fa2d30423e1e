/*
 * Holds one contact's name and phone number, which Gson reads from or writes to JSON under the
 * keys name and phone; the setters let the app fill a contact in before sending it.
 */
package com.rallelin.youhuu.modal.pojo.inviteAndReferral;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One contact to invite.
 */
public class ContactInfo {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("phone")
    @Expose
    private String phone;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
