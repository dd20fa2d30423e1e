/*
 * Reads the created order's id from the "id" key; null when the key is missing.
 */
package app.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The created payment order.
 */
public class OrderResponse {

    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
