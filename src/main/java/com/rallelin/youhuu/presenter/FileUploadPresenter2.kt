/*
 * Sends an AzureUpload record to the server through patchAzureUploadURL and hands the AzureUpload
 * the server returns back to the calling screen. callPresenter must run first, because it stores
 * the Activity and builds the PreferenceStore that supplies the request's token. The request is
 * asynchronous: its callback parses the reply into the data field, passes it on through
 * publishData and then closes the loading dialog opened before enqueuing. With no connection, no
 * request is sent and a sound plus a message dialog are shown instead.
 */
package com.rallelin.youhuu.presenter

import android.app.Activity
import android.app.Dialog
import android.widget.Toast
import com.google.gson.Gson
import com.rallelin.youhuu.modal.retrofit.ApiClient
import com.rallelin.youhuu.util.AppConstants
import com.rallelin.youhuu.util.ConnectivityReceiver
import com.rallelin.youhuu.util.DialogHelper
import com.rallelin.youhuu.util.PreferenceStore
import com.rallelin.youhuu.util.SoundPlayer
import com.rallelin.youhuu.view.activity.Assessment.SpeechEvaluationActivity
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.ResponseBody
import speech.model.AzureUpload
import java.io.IOException

class FileUploadPresenter2 {

    private var context: Activity? = null
    /**
     * Holds the last successfully parsed reply; error replies and failed calls leave it unchanged.
     */
    private var data: AzureUpload? = null
    private var d: Dialog? = null
    private var dialogs: DialogHelper? = null
    private var preferencesStorage: PreferenceStore? = null

    /**
     * Delivers the reply only when the caller is a SpeechEvaluationActivity; with any other
     * Activity, a null Activity or null data, no callback happens.
     */
    private fun publishData(activity: Activity?) {
        if (activity != null) {
            if (activity is SpeechEvaluationActivity) {
                data?.let { activity.getFileUploadDetailsData(it) }
            }
        }
    }

    /**
     * Reached only on the offline path: it stops the current sound, plays the NO_INTERNET sound,
     * and shows the dialog only while the Activity is not finishing.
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

    private fun uploadFileDetailsToServer(mAzureUpload: AzureUpload) {
        if (ConnectivityReceiver.manualCheck()) {
            // The loading dialog blocks the screen until dismissDialog runs in onResponse or onFailure.
            d = DialogHelper.showLoading(context, false)
            // The token is read under the key "token"; preferencesStorage is non-null here only
            // because callPresenter assigned it first.
            ApiClient.get().patchAzureUploadURL(
                preferencesStorage!!.getStringData("token"),
                mAzureUpload,
                "16.8"
            ).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    try {
                        // Both 200 and 201 count as success; every other code goes to the
                        // error-body branch.
                        if (response.code() == 200 || response.code() == 201) {
                            val responseString = response.body()!!.string()
                            // Parsing into a JSONObject first makes malformed text raise
                            // JSONException; the object is then re-serialized and mapped by Gson
                            // into an AzureUpload.
                            val responseObject = JSONObject(responseString)
                            val gson = Gson()
                            data = gson.fromJson(
                                responseObject.toString(),
                                AzureUpload::class.java
                            )
                            publishData(context)
                        } else {
                            val responseString = response.errorBody()!!.string()
                            val responseObject = JSONObject(responseString)
                            // An error body with no "error" key shows nothing to the user, though
                            // the loading dialog is still closed below.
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
                    // Runs after the success branch, the error branch and a caught JSONException
                    // or IOException, so the loading dialog closes in each of those cases.
                    dismissDialog()
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // A call that gets no reply at all shows a short toast rather than the dialog
                    // used for error replies.
                    Toast.makeText(context, AppConstants.SOMETHING_WRONG, Toast.LENGTH_SHORT).show()
                    dismissDialog()
                }
            })
        } else {
            showMessage(AppConstants.CHECK_CONNECTION_FALSE, false)
        }
    }

    /**
     * The assignments must come before the upload, because the request reads both context and
     * preferencesStorage.
     */
    fun callPresenter(data: AzureUpload, context: Activity) {
        this.context = context
        this.preferencesStorage = PreferenceStore(context)
        dialogs = DialogHelper()
        uploadFileDetailsToServer(data)
    }

    fun dismissDialog() {
        if (d != null) {
            if (d!!.isShowing) {
                // Dismissal is skipped while the Activity is finishing, and also when the dialog
                // was never created or is already hidden.
                if (!context!!.isFinishing) {
                    if (d!!.isShowing) d!!.dismiss()
                }
            }
        }
    }
}
