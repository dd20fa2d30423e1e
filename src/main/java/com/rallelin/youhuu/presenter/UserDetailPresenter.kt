/*
 * Loads the current user's profile and hands the parsed UserAccount to whichever of two
 * subscription screens asked for it. callPresenter saves the Activity and a PreferenceStore, then
 * calls getUserDetails, which checks connectivity, opens a loading dialog and queues the request.
 * The callback turns a 200 or 201 body into a UserAccount, routes it through publishData, or shows
 * the server's error text. It then closes the dialog. Offline, the request is skipped and a sound
 * and message dialog are shown instead.
 */
package com.rallelin.youhuu.presenter

import android.app.Activity
import android.app.Dialog
import android.widget.Toast
import app.user.UserAccount
import com.google.gson.Gson
import com.rallelin.youhuu.modal.retrofit.ApiClient
import com.rallelin.youhuu.util.AppConstants
import com.rallelin.youhuu.util.ConnectivityReceiver
import com.rallelin.youhuu.util.DialogHelper
import com.rallelin.youhuu.util.PreferenceStore
import com.rallelin.youhuu.util.SoundPlayer
import com.rallelin.youhuu.view.activity.ParentSection.ActivateSubsActivity
import com.rallelin.youhuu.view.activity.ParentSection.UserDetailForSubscriptionActivity
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.ResponseBody
import java.io.IOException

class UserDetailPresenter {
    private var context: Activity? = null
    /**
     * Keeps the most recent parsed profile; it is only overwritten after a successful reply.
     */
    private var data: UserAccount? = null
    private var d: Dialog? = null
    private var dialogs: DialogHelper? = null
    private var preferencesStorage: PreferenceStore? = null

    /**
     * Both supported screens expose getUserDataFromServer, so each branch forwards the same
     * object; other Activity types and a null profile are ignored.
     */
    private fun publishData(activity: Activity?) {
        if (activity != null) {
            if (activity is ActivateSubsActivity) {
                data?.let { activity.getUserDataFromServer(it) }
            } else if (activity is UserDetailForSubscriptionActivity) {
                data?.let { activity.getUserDataFromServer(it) }
            }
        }
    }

    private fun getUserDetails() {
        if (ConnectivityReceiver.manualCheck()) {
            d = DialogHelper.showLoading(context, false)
            // The Call is built with the stored token and then enqueued, so the response arrives
            // on a callback rather than blocking this method.
            val call = ApiClient.get()
                .fetchUserProfile(preferencesStorage!!.getStringData("token"), "16.8")
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    try {
                        // Only 200 and 201 are treated as success; for example, a 401 reply goes
                        // to the errorBody branch.
                        if (response.code() == 200 || response.code() == 201) {
                            val responseString = response.body()!!.string()
                            // Round-tripping through JSONObject rejects a body that is not a JSON
                            // object before Gson maps it to UserAccount.
                            val responseObject = JSONObject(responseString)
                            val gson3 = Gson()
                            data =
                                gson3.fromJson(responseObject.toString(), UserAccount::class.java)
                            publishData(context)
                        } else {
                            val responseString = response.errorBody()!!.string()
                            val responseObject = JSONObject(responseString)
                            // Shows the "error" field as a non-cancellable message; error bodies
                            // without that field are dropped silently.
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
                    // Placed after the try/catch so the dialog closes even when the JSONException
                    // or IOException handlers ran.
                    dismissDialog()
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // Uses the application context with a long toast, so the text does not depend
                    // on the Activity's window.
                    Toast.makeText(
                        context!!.applicationContext,
                        AppConstants.SOMETHING_WRONG,
                        Toast.LENGTH_LONG
                    ).show()
                    dismissDialog()
                }
            })
        } else {
            showMessage(AppConstants.CHECK_CONNECTION_FALSE, false)
        }
    }

    /**
     * Plays the NO_INTERNET sound before the dialog check, so the sound is requested even when the
     * Activity is finishing and no dialog appears.
     */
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
     * The fields must be set before getUserDetails runs, because the request reads
     * preferencesStorage and the dialog uses context.
     */
    fun callPresenter(context: Activity) {
        this.context = context
        this.preferencesStorage = PreferenceStore(context)
        dialogs = DialogHelper()
        getUserDetails()
    }

    fun dismissDialog() {
        if (d != null) {
            if (d!!.isShowing) {
                // Dismisses only while the Activity is alive; a missing or hidden dialog is left
                // alone by the outer checks.
                if (!context!!.isFinishing) {
                    if (d!!.isShowing) d!!.dismiss()
                }
            }
        }
    }
}
