/*
 * Request body with a single clevertap_id string set through its setter; left unset, Gson's
 * default settings omit it.
 */
package app.session;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the session call.
 */
public class SessionData {

    @SerializedName("clevertap_id")
    @Expose
    private String clevertapId;

    public void setClevertapId(String clevertapId) {
        this.clevertapId = clevertapId;
    }
}
