/*
 * Screen where a parent enters a coupon code to activate a subscription, with the code optionally
 * prefilled from the "couponcode" intent extra. onCreate logs a "Viewed" event to both CleverTap
 * and Firebase. The upgrade button sends a CouponActivationRequest through SubscriptionPresenter,
 * passing this activity. The public getUserData logs an "Activated" event and asks
 * UserDetailPresenter for the account. getUserDataFromServer stores that account's fields in
 * PreferenceStore and moves on to the child dashboard.
 */
package com.rallelin.youhuu.view.activity.ParentSection

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.Toast
import app.user.UserAccount
import app.binding.ActivateSubsBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.rallelin.youhuu.R
import com.rallelin.youhuu.modal.pojo.subscription.CouponActivationRequest
import com.rallelin.youhuu.presenter.SubscriptionPresenter
import com.rallelin.youhuu.presenter.UserDetailPresenter
import com.rallelin.youhuu.util.AppConstants
import com.rallelin.youhuu.util.CleverTapTracker
import com.rallelin.youhuu.util.PreferenceStore
import com.rallelin.youhuu.view.activity.BaseMarketingActivity
import com.rallelin.youhuu.view.activity.Home.ChildDashboardActivity
import java.util.HashMap

class ActivateSubsActivity : BaseMarketingActivity(), View.OnClickListener {
    private lateinit var binding: ActivateSubsBinding
    /**
     * Created in onCreate, and all later saves go through safe calls on it.
     */
    private var preferencesStorage: PreferenceStore? = null
    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activate_subs)
        binding = ActivateSubsBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        preferencesStorage = PreferenceStore(applicationContext)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        initViews()


        // The "Viewed" event goes to two trackers with the same screen name and action, so both
        // analytics views count the same screen visit.
        var hashMap = HashMap<String, Any>()
        hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME,"Activate Subscription")
        hashMap.put("Action","Viewed")
        CleverTapTracker.CleverTapEventTrack("Activate Subscription", hashMap, this)

        val bundle = Bundle()
        bundle?.putString("Screen", "Activate Subscription")
        bundle?.putString("Action","Viewed")
        mFirebaseAnalytics?.logEvent("Activate_Subscription", bundle)

    }

    private fun initViews() {
        binding.upgradebutton.setOnClickListener(this)
        binding.cross.setOnClickListener(this)
        // The field is prefilled only when the extra is present, and otherwise it keeps whatever
        // the layout provides.
        if (intent.getStringExtra("couponcode")!=null){
            binding.codetext.text = Editable.Factory.getInstance().newEditable(intent.getStringExtra("couponcode"))

        }
    }

    /**
     * Shows the success toast, logs the "Activated" event to both trackers, and then requests the
     * user's details through UserDetailPresenter, passing this activity.
     */
    fun getUserData() {
        Toast.makeText(this, "Subscription Upgraded", Toast.LENGTH_LONG).show()

        val hashMap = HashMap<String, Any>()
        hashMap.put(AppConstants.CLEVERTAP_SCREEN_NAME,"Activate Subscription")
        hashMap.put("Action","Activated")
        CleverTapTracker.CleverTapEventTrack("Activate Subscription", hashMap, this)

        val bundle = Bundle()
        bundle?.putString("Screen", "Activate Subscription")
        bundle?.putString("Action", "Activated")
        mFirebaseAnalytics?.logEvent("Activate_Subscription", bundle)

        val userDetailPresenter = UserDetailPresenter()
        userDetailPresenter.callPresenter(this)
    }

    /**
     * Saves email, phone, name, country code and prefix under fixed preference keys. It then opens
     * the dashboard and finishes this screen, so Back does not return to the coupon form.
     */
    fun getUserDataFromServer(data: UserAccount) {
        preferencesStorage?.saveStringData("email", data.email )
        preferencesStorage?.saveStringData("phone", data.mobile )
        preferencesStorage?.saveStringData("name", data.name )
        preferencesStorage?.saveStringData("country_code", data.countryCode )
        preferencesStorage?.saveStringData(AppConstants.NAME_PREFIX, data.prefix )
        startActivity(Intent(this, ChildDashboardActivity::class.java))
        finish()
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.upgradebutton -> {
               // The length check trims the text, so an empty or whitespace-only code shows "Enter
               // Code". The request built below, however, carries the text exactly as typed,
               // spaces included; for example, " ABC " is sent with its spaces.
               if( binding.codetext.text.trim().length > 0){
                var couponActivationRequest = CouponActivationRequest()
                couponActivationRequest.coupon_code=binding.codetext.text.toString()
                val presenter =SubscriptionPresenter()
                presenter.callPresenter(this,couponActivationRequest)
               }
                else{
                   Toast.makeText(this, "Enter Code", Toast.LENGTH_LONG).show()
                }
            }
            R.id.cross -> {
                // A missing "from" extra, or any value other than the two notification sources,
                // simply closes this screen.
                if (intent?.extras?.getString("from") != null) {
                    // The comparison ignores case, so "pushnotification" also matches. In this
                    // branch the dashboard is opened, but this activity is not finished.
                    if ("LocalNotification".equals(intent.extras!!.getString("from"),true) || "PushNotification".equals(intent.extras!!.getString("from"),true)) {
                        startActivity(Intent(this, ChildDashboardActivity::class.java))
                    }
                    else{
                        finish()
                    }
                }
                else{
                    finish()
                }
            }

        }

    }
}
