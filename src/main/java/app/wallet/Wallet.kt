package app.wallet

import dg.c_2

/**
 * transactionHistory defaults to an empty history, but its type still allows null.
 */
data class Wallet(
    @c_2("id")
    var id: Int? = null,
    @c_2("transaction_history")
    var transactionHistory: TransactionHistory? = TransactionHistory(),
    @c_2("current_balance")
    var currentBalance: String? = null,
    @c_2("created_on")
    var createdOn: String? = null,
    @c_2("user")
    var user: String? = null
)
