/*
 * Wraps a UserProfile found under "data" together with a numeric code and a success flag. All
 * three are object types, so a response missing any key leaves that field null. A null success is
 * distinct from false.
 */
package com.rallelin.youhuu.modal.pojo.misc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileResponse {
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private UserProfile data;

    public Integer getCode() {
        return code;
    }

    public UserProfile getData() {
        return data;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(UserProfile data) {
        this.data = data;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
