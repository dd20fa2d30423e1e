/*
 * Serializable holder for a VideoCategory array; the setter stores and the getter returns the same
 * array reference, uncopied.
 */
package app.category;

import java.io.Serializable;

public class CategoryList implements Serializable {
    private VideoCategory[] categories;

    public VideoCategory[] getCategories() {
        return categories;
    }

    public void setCategories(VideoCategory[] categories) {
        this.categories = categories;
    }
}
