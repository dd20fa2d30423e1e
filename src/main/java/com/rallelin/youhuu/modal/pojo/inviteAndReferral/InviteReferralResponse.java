/*
 * Gson fills the success and error strings from the reply by reflection; a key missing from the
 * JSON leaves its field null, so callers must check both getters.
 */
package com.rallelin.youhuu.modal.pojo.inviteAndReferral;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of an invite code check.
 */
public class InviteReferralResponse {

    @SerializedName("success")
    @Expose
    private String success;

    @SerializedName("error")
    @Expose
    private String error;

    public String getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
