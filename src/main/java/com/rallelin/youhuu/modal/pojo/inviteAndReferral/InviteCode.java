/*
 * Carries an invite code string and an accompanying message, both stored and returned unchanged
 * with no checks.
 */
package com.rallelin.youhuu.modal.pojo.inviteAndReferral;

public class InviteCode {
    private String invite_code;
    private String message;

    public String getInvite_code() {
        return invite_code;
    }

    public String getMessage() {
        return message;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
