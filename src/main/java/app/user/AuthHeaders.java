/*
 * Holds two string values that Gson binds from the JSON keys "Authorization" and "OTP", matched
 * case-sensitively. Plain getters and setters expose them, with no checks.
 */
package app.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthHeaders {

    @SerializedName("Authorization")
    @Expose
    private String authorization;
    /**
     * Stays null when the "OTP" key is absent, since no default is assigned.
     */
    @SerializedName("OTP")
    @Expose
    private String oTP;

    /**
     *
     * @return
     * The Authorization
     */
    public String getAuthorization() {
        return authorization;
    }

    /**
     *
     * @param authorization
     * The Authorization
     */
    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    /**
     *
     * @return
     * The OTP
     */
    public String getOTP() {
        return oTP;
    }

    /**
     *
     * @param oTP
     * The OTP
     */
    public void setOTP(String oTP) {
        this.oTP = oTP;
    }
}
