/*
 * Write-only body with four string fields that callers set one by one; Gson writes them as email,
 * mobile, subject and query, and by default drops any field left null instead of sending it.
 */
package app.contact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the contact-us call.
 */
public class ContactQuery {

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("subject")
    @Expose
    private String subject;

    @SerializedName("query")
    @Expose
    private String query;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
