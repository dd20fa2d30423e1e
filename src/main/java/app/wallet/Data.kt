/*
 * Holds one wallet transaction as Gson reads it from JSON, with each property bound to a
 * snake_case key through @SerializedName.
 */
package app.wallet

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a key missing from the JSON leaves that field at null, except
 * transactionDate, which stays "NA".
 */
data class Data(
    @SerializedName("amount")
    var amount: Int? = null,
    @SerializedName("mobile")
    var mobile: String? = null,
    @SerializedName("payment_type")
    var paymentType: String? = null,
    @SerializedName("payment_status")
    var paymentStatus: String? = null,
    @SerializedName("transaction_id")
    var transactionId: String? = null,
    @SerializedName("transaction_date")
    var transactionDate: String = "NA",
    @SerializedName("transaction_type")
    var transactionType: String? = null,
    @SerializedName("offer_display_name")
    var offer_display_name : String? = null
)
