package app.wallet

import dg.c_2

/**
 * Every field except transactionDate is nullable and defaults to null; transactionDate defaults to
 * "NA" and cannot be null.
 */
data class Data(
    @c_2("amount")
    var amount: Int? = null,
    @c_2("mobile")
    var mobile: String? = null,
    @c_2("payment_type")
    var paymentType: String? = null,
    @c_2("payment_status")
    var paymentStatus: String? = null,
    @c_2("transaction_id")
    var transactionId: String? = null,
    @c_2("transaction_date")
    var transactionDate: String = "NA",
    @c_2("transaction_type")
    var transactionType: String? = null,
    @c_2("offer_display_name")
    var offer_display_name : String? = null
)
