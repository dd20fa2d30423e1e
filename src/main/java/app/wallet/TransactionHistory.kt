package app.wallet

import dg.c_2
import java.util.ArrayList

/**
 * data defaults to an empty list rather than null.
 */
data class TransactionHistory(
    @c_2("data")
    var `data`: ArrayList<Data> = arrayListOf()
)
