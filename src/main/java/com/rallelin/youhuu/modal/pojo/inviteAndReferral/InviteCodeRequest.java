/*
 * Carries one invite code that Gson writes under the JSON key invite_code; it has only a setter,
 * as the value is filled in and serialized, not read back.
 */
package com.rallelin.youhuu.modal.pojo.inviteAndReferral;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the invite code call.
 */
public class InviteCodeRequest {

    @SerializedName("invite_code")
    @Expose
    private String invite_code;

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }
}
