/*
 * One story book as Gson reads it: id, name, cover image, a type label, the lock and partial_lock
 * flags, and the lists book_images and book_vos.
 */
package app.story;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One story book.
 */
public class Story {

    /**
     * id is a string here while StatsRequest takes bookId as an int, so a caller passing one to
     * the other must parse it first.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("book_name")
    @Expose
    private String bookName;

    @SerializedName("book_image")
    @Expose
    private String bookImage;

    @SerializedName("book_type_text")
    @Expose
    private String bookTypeText;

    /**
     * lock and partial_lock are primitives, so a response that leaves either out reads as false.
     */
    @SerializedName("lock")
    @Expose
    private boolean lock;

    @SerializedName("partial_lock")
    @Expose
    private boolean partial_lock;

    /**
     * Both lists are null when absent, and nothing here checks that book_images and book_vos have
     * the same length.
     */
    @SerializedName("book_images")
    @Expose
    private List<String> bookImages;

    @SerializedName("book_vos")
    @Expose
    private List<String> bookVos;

    public String getId() {
        return id;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookImage() {
        return bookImage;
    }

    public String getBookTypeText() {
        return bookTypeText;
    }

    public boolean getLock() {
        return lock;
    }

    public boolean getPartial_lock() {
        return partial_lock;
    }

    public List<String> getBookImages() {
        return bookImages;
    }

    public List<String> getBookVos() {
        return bookVos;
    }
}
