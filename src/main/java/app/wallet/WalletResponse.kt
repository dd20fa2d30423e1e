package app.wallet

import com.google.gson.annotations.SerializedName

/**
 * The wallet screen's data: the wallet, the offer and terms texts, and the credit limits per
 * transaction (as text; the screen turns them into numbers).
 */
data class WalletResponse(
    @SerializedName("wallet")
    var wallet: Wallet? = null,
    @SerializedName("offer_text")
    var offerText: String? = null,
    @SerializedName("terms_condition_text")
    var termsConditionText: String? = null,
    @SerializedName("terms_condition_link")
    var termsConditionLink: String? = null,
    @SerializedName("max_credit_per_transaction")
    var max_credit_per_transaction: String? = null,
    @SerializedName("min_credit_per_transaction")
    var min_credit_per_transaction: String? = null
)
