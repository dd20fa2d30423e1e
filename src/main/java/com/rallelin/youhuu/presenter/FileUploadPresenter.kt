/*
 * Uploads a file as the request body to a URL chosen by the caller and notifies a
 * SpeechEvaluationActivity when the server accepts it. callPresenter stores the activity and
 * helpers and starts the upload only when a file is given; a null file means no request and no
 * dialog. The body is wrapped in ProgressRequestBody, so each write callback becomes a percentage
 * for DialogHelper.updateProgress while Retrofit sends the request asynchronously. A 200 or 201
 * response calls publishData, which carries no payload. Error bodies with an "error" field are
 * shown in a dialog, and the loading dialog is dismissed from the callback.
 */
package com.rallelin.youhuu.presenter

import android.app.Activity
import android.app.Dialog
import android.widget.Toast
import com.rallelin.youhuu.modal.retrofit.ApiClient
import com.rallelin.youhuu.modal.retrofit.ProgressRequestBody
import com.rallelin.youhuu.util.AppConstants
import com.rallelin.youhuu.util.ConnectivityReceiver
import com.rallelin.youhuu.util.DialogHelper
import com.rallelin.youhuu.util.PreferenceStore
import com.rallelin.youhuu.util.SoundPlayer
import com.rallelin.youhuu.view.activity.Assessment.SpeechEvaluationActivity
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FileUploadPresenter {

    private var context: Activity? = null
    private var preferencesStorage: PreferenceStore? = null
    private var dialogs: DialogHelper? = null
    private var loadingDialog: Dialog? = null

    /**
     * The context may be null and is stored as given, but onFailure dereferences it with !!, so
     * callers need to pass a real activity.
     */
    fun callPresenter(url: String, file: File?, context: Activity?) {
        this.context = context
        preferencesStorage = PreferenceStore(context)
        dialogs = DialogHelper()
        if (file != null) {
            uploadFileToURL(url, file)
        }
    }

    private fun uploadFileToURL(urltoupload: String, file: File) {
        if (ConnectivityReceiver.manualCheck()) {
            // The true flag is passed to showLoading here, while the other presenters pass false;
            // percentage updates go through the dialogs helper.
            loadingDialog = DialogHelper.showLoading(context, true)
            val requestBody =
                file.asRequestBody("application/octet-stream".toMediaType())
            val progressRequestBody =
                ProgressRequestBody(requestBody, object : ProgressRequestBody.ProgressListener {

                    // Multiplying by 100 before dividing keeps the Long division from truncating
                    // to zero. For example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                    override fun onProgress(bytesWritten: Long, totalBytes: Long) {
                        // upload progress as a percentage
                        if (dialogs != null) dialogs!!.updateProgress(((bytesWritten * 100) / totalBytes).toInt())
                    }
                })
            // urltoupload is handed to the API method as given, so the caller decides where the
            // file goes.
            val call: Call<ResponseBody> = ApiClient.get().uploadFileToURL(urltoupload, progressRequestBody)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // Success needs 200 or 201; the response body is never read, so only the
                    // status matters.
                    if (response.code() == 200 || response.code() == 201) {
                        try {
                            // Nothing is parsed on this path, so these catch clauses only cover
                            // exceptions thrown by the activity's getFileUploadData.
                            publishData(context)
                        } catch (ee: JSONException) {
                            ee.printStackTrace()
                        } catch (ee: IOException) {
                            ee.printStackTrace()
                        }
                    } else {
                        try {
                            // A non-success error body is parsed as JSON, and only its "error"
                            // value reaches the user; malformed bodies are just printed.
                            val jObjError = JSONObject(response.errorBody()!!.string())
                            if (jObjError.has("error")) {
                                DialogHelper.showMessage(context, jObjError["error"].toString(), false)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    // Placed after both branches so the loading dialog closes whatever the status
                    // code.
                    dismissDialog()
                }

                // Here the toast comes before the dialog is dismissed, which is the reverse of the
                // other presenters; context must be non-null for it.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Toast.makeText(context!!, AppConstants.SOMETHING_WRONG, Toast.LENGTH_SHORT).show()
                    dismissDialog()
                }
            })
        } else {
            // Offline: the upload is not attempted and no progress dialog appears.
            showMessage(AppConstants.CHECK_CONNECTION_FALSE, false)
        }
    }

    /**
     * Signals completion only to a SpeechEvaluationActivity; no result object exists to pass
     * along.
     */
    private fun publishData(context: Activity?) {
        when (context) {
            is SpeechEvaluationActivity -> {
                context.getFileUploadData()
            }
        }
    }

    /**
     * Plays the no-internet sound after stopping any current one, and shows the dialog only to a
     * live, non-finishing activity.
     */
    private fun showMessage(message: String, showCancel: Boolean) {
        SoundPlayer.stopMusic()
        SoundPlayer.playMusic(context, AppConstants.NO_INTERNET)
        if (context != null && !context!!.isFinishing) {
            DialogHelper.showMessage(context, message, showCancel)
        }
    }

    /**
     * Checks isShowing and isFinishing before dismissing, so calling it after the dialog is gone
     * has no effect.
     */
    fun dismissDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing && !context!!.isFinishing) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }
}
