/*
 * Request body built in one step: the constructor sets all five fields and there are no setters or
 * getters, so each report needs a new object.
 */
package app.story;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the story stats call: how far the child read a book.
 */
public class StatsRequest {

    @SerializedName("book_id")
    @Expose
    private int bookId;

    @SerializedName("child_id")
    @Expose
    private String childId;

    /**
     * A count supplied by the caller; nothing here caps it at the book's page count.
     */
    @SerializedName("max_pages_flipped")
    @Expose
    private int maxPagesFlipped;

    /**
     * Carries the same JSON name as Story's partial_lock, so the flag read from a Story can be
     * passed straight in.
     */
    @SerializedName("partial_lock")
    @Expose
    private boolean partial_lock;

    @SerializedName("book_completed")
    @Expose
    private boolean bookCompleted;

    public StatsRequest(int bookId, String childId, int maxPagesFlipped, boolean partial_lock, boolean bookCompleted) {
        this.bookId = bookId;
        this.childId = childId;
        this.maxPagesFlipped = maxPagesFlipped;
        this.partial_lock = partial_lock;
        this.bookCompleted = bookCompleted;
    }
}
