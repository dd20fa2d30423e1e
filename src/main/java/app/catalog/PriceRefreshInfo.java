/*
 * Carries a price refresh flag with a list of names, bound by Gson to the price_refresh and name
 * keys. Both stay null when their keys are absent, so callers check them before use.
 */
package app.catalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PriceRefreshInfo {

    @SerializedName("name")
    @Expose
    private List<String> name = null;
    @SerializedName("price_refresh")
    @Expose
    private Boolean price_refresh;

    public List<String> getName() {
        return name;
    }

    public Boolean getPrice_refresh() {
        return price_refresh;
    }

    public void setName(List<String> name) {
        this.name = name;
    }

    public void setPrice_refresh(Boolean price_refresh) {
        this.price_refresh = price_refresh;
    }

}
