/*
 * Fetches a speech-evaluation result for the stored child and hands it to a
 * SpeechEvaluationActivity. callPresenter has to run first: it stores the activity, builds the
 * PreferenceStore and records the type, then starts the request at once. Retrofit's enqueue runs
 * the request asynchronously. In the callback a 200 or 201 body is parsed by Gson into the data
 * field, and publishData passes it back together with type_name. A loading dialog opened before
 * the call is closed from the callback, and with no connectivity a sound and a message dialog are
 * shown instead.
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
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import speech.model.SpeechResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AzureResultPresenter {

    private var context: Activity? = null
    private var preferencesStorage: PreferenceStore? = null
    private var dialogs: DialogHelper? = null
    private var loadingDialog: Dialog? = null
    /**
     * Set by callPresenter and passed back unchanged to the activity along with the parsed result.
     */
    private var type_name: String = ""

    /**
     * Required first call, because the request code reads preferencesStorage and context with !!
     * and depends on the setup done here.
     */
    fun callPresenter(context: Activity, type: String) {
        this.context = context
        preferencesStorage = PreferenceStore(context)
        dialogs = DialogHelper()
        type_name = type
        getResultsFromServer()
    }

    /**
     * Filled only after a successful parse; publishData reads it from the callback.
     */
    private var data: SpeechResponse? = null

    private fun getResultsFromServer() {
        if (ConnectivityReceiver.manualCheck()) {
            // The loading dialog is kept in a field so dismissDialog can close it once the
            // callback has run.
            loadingDialog = DialogHelper.showLoading(context, false)

            val call: Call<ResponseBody> =
                ApiClient.get().getAzureUploadResult(preferencesStorage!!.getStringData("token"),preferencesStorage!!.getStringData("childid"),"16.8")
            call.enqueue(object :
                Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // Only 200 and 201 count as success; a 201 is parsed like a 200, while a 404
                    // goes to the error branch.
                    if (response.code() == 200 || response.code() == 201) {
                        try {
                            val jsonString = response.body()!!.string()
                            // Parsing through JSONObject first means a body that is not a JSON
                            // object throws JSONException, which is only printed, so nothing is
                            // published.
                            val js = JSONObject(jsonString)
                            data = Gson().fromJson(js.toString(), SpeechResponse::class.java)
                            publishData(context)
                        } catch (ee: JSONException) {
                            ee.printStackTrace()
                        } catch (ee: IOException) {
                            ee.printStackTrace()
                        }
                    } else {
                        try {
                            // The error body is read as JSON, and its "error" value is shown in a
                            // dialog when present; any other shape is only logged.
                            val jObjError = JSONObject(response.errorBody()!!.string())
                            if (jObjError.has("error")) {
                                DialogHelper.showMessage(
                                    context,
                                    jObjError["error"].toString(),
                                    false
                                )
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    // Runs after both the success and error branches, so the loading dialog closes
                    // once the response has been handled.
                    dismissDialog()
                }

                // Transport or conversion failure: the dialog is closed first, then a toast needs
                // a non-null context.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    dismissDialog()
                    Toast.makeText(context!!, AppConstants.SOMETHING_WRONG, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            // Without connectivity no request is sent and no loading dialog is opened.
            showMessage(AppConstants.CHECK_CONNECTION_FALSE, false)
        }
    }

    /**
     * Delivers data only when the activity is a SpeechEvaluationActivity and parsing produced a
     * result; other activities get nothing.
     */
    private fun publishData(context: Activity?) {
        when (context) {
            is SpeechEvaluationActivity -> if (data != null) {
                context.getFileResultsData(data!!,type_name)
            }
        }
    }

    /**
     * Stops any playing sound and plays the no-internet sound before the dialog; the dialog is
     * skipped when the activity is null or finishing.
     */
    private fun showMessage(message: String, showCancel: Boolean) {
        SoundPlayer.stopMusic()
        SoundPlayer.playMusic(context, AppConstants.NO_INTERNET)
        if (context != null && !context!!.isFinishing) {
            DialogHelper.showMessage(context, message, showCancel)
        }
    }

    /**
     * Closes the loading dialog only if it exists, is showing and the activity is not finishing;
     * once it is hidden, a second call does nothing.
     */
    fun dismissDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing && !context!!.isFinishing) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }
}
