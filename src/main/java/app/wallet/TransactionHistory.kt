/*
 * Wraps the list of wallet transactions found under the JSON key "data".
 */
package app.wallet

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class TransactionHistory(
    @SerializedName("data")
    var `data`: ArrayList<Data> = arrayListOf()
)
