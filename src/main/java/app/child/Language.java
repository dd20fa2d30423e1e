/*
 * One selectable language item: Gson fills the name, the two image strings, the vo string and
 * is_checked from JSON. is_checked is the only field with a setter, so toggling on screen changes
 * this same instance. Being Serializable, the item can be passed on together with its current
 * check state.
 */
package app.child;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One language choice; is_checked is also toggled on screen.
 */
public class Language implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("checked_image")
    @Expose
    private String checked_image;

    @SerializedName("unchecked_image")
    @Expose
    private String unchecked_image;

    @SerializedName("vo")
    @Expose
    private String vo;

    /**
     * Defaults to false when the server omits the key.
     */
    @SerializedName("is_checked")
    @Expose
    private boolean is_checked;

    public String getName() {
        return name;
    }

    public String getChecked_image() {
        return checked_image;
    }

    public String getUnchecked_image() {
        return unchecked_image;
    }

    public String getVo() {
        return vo;
    }

    public boolean isIs_checked() {
        return is_checked;
    }

    public void setIs_checked(boolean is_checked) {
        this.is_checked = is_checked;
    }
}
