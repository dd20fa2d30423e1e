package app.catalog;

import dg.a_2;
import dg.c_2;

import java.util.List;

public class PriceRefreshInfo {

    /**
     * A list despite the singular name; it starts null, so null-check before iterating.
     */
    @c_2("name")
    @a_2
    private List<String> name = null;
    @c_2("price_refresh")
    @a_2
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
