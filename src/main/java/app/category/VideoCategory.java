/*
 * Serializable record for one video category. It is built with its name and display name and then
 * completed through setters with an image, an fw_card value and a lock flag. There is no
 * no-argument constructor, so every instance starts from those two strings, and the remaining
 * fields stay null until set.
 */
package app.category;

import java.io.Serializable;

public class VideoCategory implements Serializable {

    private String name;
    private String fw_card;
    private String display_name;
    private String category_image;
    /**
     * Boxed, so null means not yet set.
     */
    private Boolean is_locked;

    public VideoCategory(String name, String display_name) {
        this.name = name;
        this.display_name = display_name;
    }

    public String getCategory_image() {
        return category_image;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getFw_card() {
        return fw_card;
    }

    public Boolean getIs_locked() {
        return is_locked;
    }

    public String getName() {
        return name;
    }

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setFw_card(String fw_card) {
        this.fw_card = fw_card;
    }

    public void setIs_locked(Boolean is_locked) {
        this.is_locked = is_locked;
    }

    public void setName(String name) {
        this.name = name;
    }
}
