/*
 * Fetches the signed-in user's subscription list and passes it to UserSubscriptionActivity.
 * callPresenter stores the Activity, builds the PreferenceStore that provides the token, and only
 * then starts the request. While the call is running, a loading dialog blocks the screen. The
 * asynchronous callback maps the JSON reply into SubscriptionData, shows the server's "error" text
 * on failure codes, and closes the loading dialog. Without a connection, the NO_INTERNET sound and
 * a message dialog replace the request.
 */
package com.rallelin.youhuu.presenter

import android.app.Activity
import android.app.Dialog
import android.widget.Toast
import com.google.gson.Gson
import com.rallelin.youhuu.modal.pojo.subscription.SubscriptionData
import com.rallelin.youhuu.modal.retrofit.ApiClient
import com.rallelin.youhuu.util.AppConstants
import com.rallelin.youhuu.util.ConnectivityReceiver
import com.rallelin.youhuu.util.DialogHelper
import com.rallelin.youhuu.util.PreferenceStore
import com.rallelin.youhuu.util.SoundPlayer
import com.rallelin.youhuu.view.activity.ParentSection.UserSubscriptionActivity
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.ResponseBody
import java.io.IOException

class SubscriptionPresenter3 {

    private var context: Activity? = null
    /**
     * Replaced only after a 200 or 201 reply parses; otherwise the earlier value is kept.
     */
    private var data: SubscriptionData? = null
    private var loadingDialog: Dialog? = null
    private var dialogs: DialogHelper? = null
    private var preferencesStorage: PreferenceStore? = null

    /**
     * Only UserSubscriptionActivity receives the list; any other caller, or a null data field,
     * gets nothing.
     */
    private fun publishData(activity: Activity?) {
        if (activity != null) {
            if (activity is UserSubscriptionActivity) {
                data?.let { activity.subscriptionListData(it) }
            }
        }
    }

    private fun getUserSubscriptions() {
        if (ConnectivityReceiver.manualCheck()) {
            // The dialog is created with false as its second argument, and it stays up until
            // dismissDialog runs in one of the callbacks below.
            loadingDialog = DialogHelper.showLoading(context, false)
            // preferencesStorage must already be set by callPresenter, or the non-null assertion
            // here throws before any request is made.
            ApiClient.get().getUserSubscriptionsList(preferencesStorage!!.getStringData("token"), "16.8")
                .enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {
                        try {
                            // Treats 201 the same as 200; any other status is read from errorBody
                            // instead of body.
                            if (response.code() == 200 || response.code() == 201) {
                                val responseString = response.body()!!.string()
                                // The text must be a JSON object, not an array, or JSONObject
                                // throws JSONException, which is caught below and only printed.
                                val responseObject = JSONObject(responseString)
                                val gson3 = Gson()
                                data = gson3.fromJson(
                                    responseObject.toString(),
                                    SubscriptionData::class.java
                                )
                                publishData(context)
                            } else {
                                val responseString = response.errorBody()!!.string()
                                val responseObject = JSONObject(responseString)
                                // Only an "error" key produces a message; its value is shown
                                // through toString, so a nested object would appear as JSON text.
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
                        // Placed after the try/catch so the JSON and IO exceptions caught above
                        // still lead to the dialog closing.
                        dismissDialog()
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        // Here the dialog is closed before the toast appears, the reverse of the
                        // upload presenter's order.
                        dismissDialog()
                        Toast.makeText(context, AppConstants.SOMETHING_WRONG, Toast.LENGTH_SHORT)
                            .show()
                    }
                })
        } else {
            // Runs when the manual connectivity check fails; the request is not queued for a later
            // retry.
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
     * All state is set here, so calling it again with another Activity redirects later callbacks
     * and dismissals to that Activity.
     */
    fun callPresenter(context: Activity) {
        this.context = context
        this.preferencesStorage = PreferenceStore(context)
        dialogs = DialogHelper()
        getUserSubscriptions()
    }

    fun dismissDialog() {
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                // Skips dismissal once the Activity is finishing; the outer checks also cover a
                // dialog that was never created or is already hidden.
                if (!context!!.isFinishing) {
                    if (loadingDialog!!.isShowing) loadingDialog!!.dismiss()
                }
            }
        }
    }

}
