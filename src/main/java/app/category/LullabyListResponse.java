/*
 * Wraps the "lullabylist" JSON array as a list of LullabyDetail; the getter returns null when the
 * key is absent.
 */
package app.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The lullaby list.
 */
public class LullabyListResponse {

    @SerializedName("lullabylist")
    @Expose
    private List<LullabyDetail> lullabylist;

    public List<LullabyDetail> getLullabylist() {
        return lullabylist;
    }
}
