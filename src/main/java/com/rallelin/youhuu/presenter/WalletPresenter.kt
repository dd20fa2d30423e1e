/*
 * Fetches the user's wallet, caches its balance in preferences and forwards the full
 * WalletResponse to one of three wallet or offer screens. callPresenter stores the Activity and a
 * PreferenceStore, then starts getWalletDetails. The shouldShowLoading flag decides whether a
 * blocking loading dialog appears. The asynchronous callback parses a 200 or 201 reply into the
 * data field and calls publishData. That method writes the balance before dispatching by Activity
 * type, and the callback closes any dialog at the end. Offline, the request is skipped and a sound
 * plus a message dialog are shown.
 */
package com.rallelin.youhuu.presenter

import android.app.Activity
import android.app.Dialog
import android.widget.Toast
import app.wallet.WalletResponse
import com.google.gson.Gson
import com.rallelin.youhuu.modal.retrofit.ApiClient
import com.rallelin.youhuu.util.AppConstants
import com.rallelin.youhuu.util.ConnectivityReceiver
import com.rallelin.youhuu.util.DialogHelper
import com.rallelin.youhuu.util.PreferenceStore
import com.rallelin.youhuu.util.SoundPlayer
import com.rallelin.youhuu.view.activity.Payment.OffersActivity
import com.rallelin.youhuu.view.activity.Liveclass.WalletActivity
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.ResponseBody
import java.io.IOException

class WalletPresenter {

    private var context: Activity? = null
    /**
     * Overwritten only after a successful reply; error replies and failed calls keep the previous
     * value.
     */
    private var data: WalletResponse? = null
    private var loadingDialog: Dialog? = null
    private var dialogs: DialogHelper? = null
    private var preferencesStorage: PreferenceStore? = null

    private fun publishData(activity: Activity?) {
        if (activity != null) {
            // The balance is stored before the Activity type is checked, so it is saved even when
            // the caller is none of the three screens below.
            if (preferencesStorage != null) {
                // Each null in the chain (data, wallet or currentBalance) falls back to 0, so a
                // reply with no wallet object stores a balance of 0.
                preferencesStorage!!.saveIntData(
                    AppConstants.WalletBalance,
                    data?.wallet?.currentBalance?.toInt() ?: 0
                )
            }

            // The two OffersActivity classes share a simple name, so the one from the Liveclass
            // package is written fully qualified; an Activity matching no branch only gets the
            // stored balance.
            when (activity) {
                is WalletActivity ->
                    data?.let { activity.walletDatafromServer(it) }
                is OffersActivity ->
                    data?.let { activity.walletDatafromServer(it) }
                is com.rallelin.youhuu.view.activity.Liveclass.OffersActivity ->
                    data?.let { activity.walletDatafromServer(it) }
            }

        }
    }

    private fun getWalletDetails(shouldShowLoading: Boolean) {
        if (ConnectivityReceiver.manualCheck()) {
            // When false, loadingDialog keeps its earlier value, null on a fresh presenter, so the
            // later dismissDialog call has nothing to close.
            if (shouldShowLoading) {
                loadingDialog = DialogHelper.showLoading(context, false)
            }
            // The token comes from preferences under "token"; callPresenter must have created
            // preferencesStorage, or the non-null assertion throws.
            ApiClient.get().getWalletData(
                preferencesStorage!!.getStringData(
                    "token"
                ), "16.8"
            ).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    try {
                        if (response.code() == 200 || response.code() == 201) {
                            val responseString = response.body()!!.string()
                            // The body must be a JSON object; any other text raises JSONException,
                            // which is printed, leaving data and the stored balance unchanged.
                            val responseObject = JSONObject(responseString)
                            val gson3 = Gson()
                            data = gson3.fromJson(
                                responseObject.toString(),
                                WalletResponse::class.java
                            )
                            publishData(context)
                        } else {
                            val responseString = response.errorBody()!!.string()
                            val responseObject = JSONObject(responseString)
                            // Only an "error" field is shown to the user; other error bodies
                            // produce no visible message.
                            if (responseObject.has("error")) {
                                DialogHelper.showMessage(
                                    context,
                                    responseObject.get("error").toString(),
                                    false
                                )
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // Runs after every branch of the try, including the caught exceptions, so a
                    // dialog opened for this call is closed.
                    dismissDialog()
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // Closes the dialog first, then reports a call that got no HTTP reply with a
                    // short toast.
                    dismissDialog()
                    Toast.makeText(context, AppConstants.SOMETHING_WRONG, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            showMessage(AppConstants.CHECK_CONNECTION_FALSE, false)
        }
    }

    private fun showMessage(message: String, showCancel: Boolean) {
        SoundPlayer.stopMusic()
        SoundPlayer.playMusic(context, AppConstants.NO_INTERNET)
        if (context != null) {
            if (!context!!.isFinishing) {
                DialogHelper.showMessage(context, message, showCancel)
            }
        }
    }

    /**
     * Passing shouldShowLoading as false allows a silent refresh, for example of the cached
     * balance, without blocking the screen.
     */
    fun callPresenter(context: Activity, shouldShowLoading: Boolean) {
        this.context = context
        this.preferencesStorage = PreferenceStore(context)
        dialogs = DialogHelper()
        getWalletDetails(shouldShowLoading)
    }

    fun dismissDialog() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                // A finishing Activity keeps its dialog undismissed; the other checks skip a
                // dialog that is null or not showing.
                if (!context!!.isFinishing) {
                    if (loadingDialog!!.isShowing) loadingDialog!!.dismiss()
                }
            }
        }
    }

}
