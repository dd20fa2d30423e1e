/*
 * Describes a wallet with its balance, kept as a string, and its nested transaction history, which
 * starts empty instead of null when the JSON lacks that key.
 */
package app.wallet

import com.google.gson.annotations.SerializedName

data class Wallet(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("transaction_history")
    var transactionHistory: TransactionHistory? = TransactionHistory(),
    @SerializedName("current_balance")
    var currentBalance: String? = null,
    @SerializedName("created_on")
    var createdOn: String? = null,
    @SerializedName("user")
    var user: String? = null
)
