/*
 * Write-only body carrying one amount string, sent as "amount"; Gson leaves it out if it was never
 * set.
 */
package app.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the create-order call.
 */
public class OrderRequest {

    @SerializedName("amount")
    @Expose
    private String amount;

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
