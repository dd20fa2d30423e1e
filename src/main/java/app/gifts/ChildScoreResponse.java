/*
 * Reads the "gifts" JSON array into ChildGift items; the getter returns null when the key is
 * missing.
 */
package app.gifts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The child's gifts.
 */
public class ChildScoreResponse {

    @SerializedName("gifts")
    @Expose
    private List<ChildGift> gifts;

    public List<ChildGift> getGifts() {
        return gifts;
    }
}
