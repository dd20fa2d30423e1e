/*
 * Shows a wallet balance, lets the user top it up through a payment screen, and lists past
 * transactions in a popup. onCreate wires the buttons and asks WalletPresenter for data.
 * walletDatafromServer stores the response in fields (offer text, terms link, credit limits and
 * history) that the add-money dialog and the history popup read later. The add-money dialog checks
 * the amount against minAmount and maxAmount, then launches PaymentActivity through
 * activityResultLauncher, whose callback asks the presenter again after a successful payment.
 * Every user step is logged to Firebase Analytics as a "Wallet_Screen" event with an Action and,
 * as Screen, the caller's "from" extra.
 */
package com.rallelin.youhuu.view.activity.Liveclass

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.google.firebase.analytics.FirebaseAnalytics
import com.rallelin.youhuu.R
import com.rallelin.youhuu.adapter.TransactionListAdapter
import com.rallelin.youhuu.presenter.WalletPresenter
import com.rallelin.youhuu.util.PreferenceStore
import com.rallelin.youhuu.util.LocaleHelper
import com.rallelin.youhuu.view.activity.BaseMarketingActivity
import com.rallelin.youhuu.view.activity.Home.ChildDashboardActivity
import com.rallelin.youhuu.view.activity.Payment.PaymentActivity
import app.wallet.TransactionHistory
import app.wallet.WalletResponse
import com.rallelin.youhuu.util.ContextWrapperHelper
import app.binding.WalletBinding

class WalletActivity : BaseMarketingActivity() {

    private lateinit var binding: WalletBinding
    private var preferencesStorage: PreferenceStore? = null
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Filled only by walletDatafromServer and read by showTransactionDialog to build the history
     * list.
     */
    private lateinit var transactionHistoryData: TransactionHistory
    private var offer_text: String = ""
    private var termsLink: String = ""
    /**
     * Credit limits used by the amount check; these defaults stay until walletDatafromServer
     * replaces them with the server's per-transaction limits.
     */
    private var maxAmount: Int = 1000
    private var minAmount: Int = 10

    /**
     * Registered in a property initializer, so registration happens while the activity is being
     * constructed, which the Activity Result API requires before the activity is started. A result
     * without RESULT_OK, data or a "status" extra is ignored: no toast and no event.
     */
    var activityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK && result.data != null) {
            if (result.data!!.getStringExtra("status") != null) {
                val bundle = Bundle()
                // Only "Success", in any letter case, counts as paid; any other status string
                // takes the failure branch.
                if (result.data!!.getStringExtra("status").equals(
                        "Success",
                        ignoreCase = true
                    )
                ) {

                    // Asks the presenter for wallet data again so the balance and history reflect
                    // the new credit.
                    WalletPresenter().callPresenter(this, true)
                    Toast.makeText(this, R.string.payment_successfull, Toast.LENGTH_LONG)
                        .show()


                    bundle.putString("Action", "Wallet Money Added")

                } else {
                    Toast.makeText(this, R.string.payment_failed, Toast.LENGTH_SHORT)
                        .show()
                    bundle.putString("Action", "Wallet Money Failed")
                }
                // Screen is the "from" extra of the intent that opened this activity, so it is
                // null if the caller gave none.
                bundle.putString("Screen", intent.getStringExtra("from"))
                mFirebaseAnalytics!!.logEvent("Wallet_Screen", bundle)
            }
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // LocaleHelper is applied to the base context first, and FontContextWrapper then wraps
        // that localized context.
        super.attachBaseContext(ContextWrapperHelper.wrap(LocaleHelper.onAttach(newBase)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalletBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        preferencesStorage = PreferenceStore(this)

        // Requests wallet data at start; until walletDatafromServer receives it, the amount limits
        // keep their defaults and the terms link is empty.
        WalletPresenter().callPresenter(this, true)


        binding.historyimg.setOnClickListener {
            showTransactionDialog()
        }

        binding.history.setOnClickListener {
            showTransactionDialog()
        }

        // Opens termsLink with whichever app handles ACTION_VIEW for that URI.
        binding.termsText.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(termsLink))
            startActivity(intent)

        }

        binding.addmoney.setOnClickListener {
            // Blur the screen behind the amount dialog while it is shown
            binding.blurView.setupWith(binding.appSubscriptionBg)
            binding.blurView.setBlurEnabled(true)
            val dialog = Dialog(this)
            dialog.setContentView(R.layout.amount_input_dialog)
            val window = dialog.window
            window?.setBackgroundDrawableResource(android.R.color.transparent)

            val amountEditText = dialog.findViewById<EditText>(R.id.amountEditText)
            val submitButton = dialog.findViewById<Button>(R.id.submitButton)
            val add100Button = dialog.findViewById<Button>(R.id.add100Button)
            val add200Button = dialog.findViewById<Button>(R.id.add200Button)
            val add500Button = dialog.findViewById<Button>(R.id.add500Button)
            val offer_texttxt = dialog.findViewById<TextView>(R.id.offer_text)

            // The offer row is shown only when the server sent a non-empty offer text; otherwise
            // it is GONE and takes no space.
            if (offer_text.isNotEmpty() && offer_text.count() > 0) {
                offer_texttxt.visibility = View.VISIBLE
                offer_texttxt.text = offer_text
            } else {
                offer_texttxt.visibility = View.GONE

            }

            submitButton.setOnClickListener {
                val enteredAmount = amountEditText.text.toString()
                // Checks run in this order: zero or below, above maxAmount, then below minAmount.
                // With the defaults 10 and 1000, entering 0 gives the zero message, 1500 the
                // upper-limit message and 5 the lower-limit message, while 250 passes.
                if (enteredAmount.isNotEmpty()) {
                    val amountValue = enteredAmount.toIntOrNull() ?: Int.MAX_VALUE
                    if (amountValue <= 0) {
                        Toast.makeText(
                            applicationContext,
                            "Please Enter Amount more than Zero",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (amountValue > maxAmount) {
                        Toast.makeText(
                            applicationContext,
                            "You cannot add more than $maxAmount",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (amountValue < minAmount) {
                        Toast.makeText(
                            applicationContext,
                            "You cannot add less than $minAmount",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // amount_rz is the amount multiplied by 100 and sent as a string, so an
                        // entry of 250 is passed as "25000".
                        val intent = Intent(this, PaymentActivity::class.java)
                            .putExtra("amount_rz", (enteredAmount.toInt() * 100).toString())
                            .putExtra("courseType", "wallet_recharge")
                            .putExtra("layoutname", "wallet")

                        activityResultLauncher.launch(intent)

                        // Dismissing the dialog also runs the dismiss listener set below.
                        dialog.dismiss()
                    }
                } else {

                    Toast.makeText(applicationContext, "Please Enter an Amount", Toast.LENGTH_SHORT)
                        .show()
                }
            }

            // Quick-add buttons add to the current field value and treat a blank field as 0: blank
            // plus 100 gives 100, and pressing the 200 button next gives 300.
            add100Button.setOnClickListener {
                val value = amountEditText.text.toString()
                var amount = if (value.isNotBlank()) value.toInt() else 0
                amount += 100
                amountEditText.setText(amount.toString())

                // Moves the cursor to the end so further typing goes after the new digits.
                amountEditText.setSelection(amountEditText.text.length)

            }

            add200Button.setOnClickListener {
                val value = amountEditText.text.toString()
                var amount = if (value.isNotBlank()) value.toInt() else 0
                amount += 200
                amountEditText.setText(amount.toString())

                amountEditText.setSelection(amountEditText.text.length)
            }

            add500Button.setOnClickListener {
                val value = amountEditText.text.toString()
                var amount = if (value.isNotBlank()) value.toInt() else 0
                amount += 500
                amountEditText.setText(amount.toString())

                amountEditText.setSelection(amountEditText.text.length)
            }

            dialog.show()

            dialog.setOnDismissListener {
                binding.blurView.setBlurEnabled(false)
            }

            // Logged each time the add-money dialog opens, whether or not a payment follows.
            val bundle = Bundle()
            bundle.putString("Action", "Add Money")
            bundle.putString("Screen", intent.getStringExtra("from"))
            mFirebaseAnalytics!!.logEvent("Wallet_Screen", bundle)
        }


        binding.backButton.setOnClickListener {
            if (intent != null) {
                // Callers marked LocalNotification, PushNotification or shortcuts, in any letter
                // case, are sent to ChildDashboardActivity instead, and this activity is not
                // finished.
                if (intent.getStringExtra("from")
                        .equals("LocalNotification", ignoreCase = true) ||
                    intent.getStringExtra("from")
                        .equals("PushNotification", ignoreCase = true) || intent.getStringExtra("from").equals("shortcuts",ignoreCase = true)
                ) {
                    startActivity(Intent(this, ChildDashboardActivity::class.java))
                } else {
                    finish()
                }
            } else {
                finish()
            }

        }

        // Viewed is logged once per onCreate, so it is logged again whenever the activity is
        // recreated.
        val bundle = Bundle()
        bundle.putString("Action", "Viewed")
        bundle.putString("Screen", intent.getStringExtra("from"))
        mFirebaseAnalytics!!.logEvent("Wallet_Screen", bundle)

    }

    fun walletDatafromServer(data: WalletResponse) {
        // The balance shows "NA" when the response has no wallet or no current balance.
        binding.walletbalance.text = data.wallet?.currentBalance ?: "NA"
        data.wallet?.transactionHistory?.let { transactionHistoryData = it }

        offer_text = data.offerText.toString()
        binding.termsText.text = data.termsConditionText
        // ORs the underline flag into the existing paint flags so the terms text keeps its other
        // flags and shows underlined.
        binding.termsText.paintFlags = binding.termsText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        termsLink = data.termsConditionLink.toString()
        // A missing limit falls back to the same default the field starts with.
        maxAmount = data.max_credit_per_transaction?.toInt() ?: 1000
        minAmount = data.min_credit_per_transaction?.toInt() ?: 10

    }

    private fun showTransactionDialog() {
        if (!::transactionHistoryData.isInitialized) return
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.popup_layout)
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        // Popup width is 70% of the display width, for example 756 px on a 1080 px wide screen;
        // the height wraps the list.
        window?.setLayout((displayMetrics.widthPixels * 0.7).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)

        // Rows come from the history stored by the latest walletDatafromServer call.
        val transactionTransaction = transactionHistoryData.data
        val adapter = TransactionListAdapter(this, transactionTransaction)

        val listView = dialog.findViewById<ListView>(R.id.transactionListView)
        listView.adapter = adapter
        val closeButton = dialog.findViewById<ImageView>(R.id.closeButton)
        closeButton.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()

        // Logged each time the history popup is opened from either the history icon or the history
        // label.
        val bundle = Bundle()
        bundle.putString("Action", "View Transaction")
        bundle.putString("Screen", intent.getStringExtra("from"))
        mFirebaseAnalytics!!.logEvent("Wallet_Screen", bundle)
    }

}
