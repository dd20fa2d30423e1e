/*
 * Mutable holder pairing a refresh flag and a lock string with two collections of Category
 * entries, a List read from the key Categories and the learning_blocks array; accessors only read
 * or write their field.
 */
package app.catalog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeContent implements Serializable {
    private Boolean card_refresh;
    /**
     * Maps the capitalised key Categories onto this lowercase field; without the annotation Gson
     * would look for the key categories.
     */
    @SerializedName("Categories")
    @Expose
    private List<Category> categories = null;

    private Category[] learning_blocks;

    private String lock_vo;


    public Boolean getCard_refresh() {
        return card_refresh;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public Category[] getLearning_blocks() {
        return learning_blocks;
    }

    public String getLock_vo() {
        return lock_vo;
    }

    public void setCard_refresh(Boolean card_refresh) {
        this.card_refresh = card_refresh;
    }

    public void setCategories(List<Category> subcategories) {
        this.categories = subcategories;
    }

    public void setLearning_blocks(Category[] learning_blocks) {
        this.learning_blocks = learning_blocks;
    }

    public void setLock_vo(String lock_vo) {
        this.lock_vo = lock_vo;
    }

    @Override
    public String toString() {
        // The array prints as type and identity hash, not as its elements.
        return "ClassPojo [learning_blocks = " + learning_blocks + "]";
    }
}
