/*
 * Shows wallet transactions in a ListView, one row per Data item, with a signed amount, a type
 * label, a formatted date and a payment status. getView inflates each row itself or reuses the
 * recycled view it is given, so the layout id passed to ArrayAdapter is 0. calculateBalance is a
 * separate helper that sums the list up to a position; getView does not use it.
 */
package com.rallelin.youhuu.adapter

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import app.wallet.Data
import com.rallelin.youhuu.R
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class TransactionListAdapter(
    context: Context,
    private val transactionDataList: List<Data>
) :
    ArrayAdapter<Data>(context, 0, transactionDataList) {

    @RequiresApi(Build.VERSION_CODES.O)
    fun formatDate(dateString: String): String {
        // Parses an ISO-8601 date-time that carries an offset or zone. The result is formatted as
        // hour and minute with AM or PM, a dash, then day, abbreviated month and two-digit year.
        // Text in any other shape makes parse throw DateTimeParseException.
        val inputDate = ZonedDateTime.parse(dateString)
        val outputFormat = DateTimeFormatter.ofPattern("h:mm a - dd-MMM-yy")
        return inputDate.format(outputFormat)
    }

    /**
     * Returns the running balance through position, inclusive. Credits add, debits subtract, and
     * other types are skipped; the type match is case-sensitive. For example, a credit of 100 then
     * a debit of 30 at position 1 gives 70.0, and a negative position gives 0.0. Credit and debit
     * rows need a non-null amount.
     */
    fun calculateBalance(position: Int): Double {
        var balance = 0.0
        if (position >= 0) {
            for (i in 0..position) {
                val transaction = getItem(i)
                transaction?.let {
                    if (it.transactionType == "credit") {
                        balance += it.amount!!.toDouble()
                    } else if (it.transactionType == "debit") {
                        balance -= it.amount!!.toDouble()
                    }
                }
            }
        }
        return balance
    }

    override fun getView(position: Int, cnvrtView: View?, prnt: ViewGroup): View {
        var convertView = cnvrtView
        if (convertView == null) {
            convertView =
                LayoutInflater.from(context).inflate(R.layout.transaction_list_item, prnt, false)
        }

        val transaction = getItem(position)
        val amountTextView = convertView?.findViewById<TextView>(R.id.amountTextView)
        val transactionTypeTextView =
            convertView?.findViewById<TextView>(R.id.transactionTypeTextView)
        val dateTextView = convertView?.findViewById<TextView>(R.id.dateTextView)
        val paymentStatusTextView = convertView?.findViewById<TextView>(R.id.paymentStatus)

        transaction?.let {
            amountTextView?.let {
                // Only "credit", in any case, gets a plus sign. Every other type, including null,
                // shows a minus.
                it.text =
                    if (transaction.transactionType?.lowercase() == "credit") "+" + transaction.amount else "-" + transaction.amount
            }
            // offer_display_name takes priority over paymentType as the label.
            if(transaction.offer_display_name != null) {
                transactionTypeTextView?.let {
                    it.text = "Transaction Type: ${transaction.offer_display_name}"
                }
            }else{
                transactionTypeTextView?.let {
                    it.text = "Transaction Type: " + transaction.paymentType
                }
            }
            // Below API 26 the date text is cleared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dateTextView?.let {
                    it.text = formatDate(transaction.transactionDate)
                }
            } else {
                dateTextView?.let {
                    it.text = ""
                }
            }
            paymentStatusTextView?.let {
                it.text = transaction.paymentStatus
            }
            val type = transaction.transactionType
            // Credits are drawn in a fixed pale yellow, and everything else in the maroon colour
            // resource.
            if (type?.lowercase() == "credit") {
                amountTextView?.let {
                    it.setTextColor(Color.parseColor("#FFF1A3"))
                }
            }else{
                amountTextView?.let {
                    it.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.maroon
                        )
                    )
                }
            }

        }
        // Not null here, because it was either recycled or inflated above.
        return convertView!!
    }


}
