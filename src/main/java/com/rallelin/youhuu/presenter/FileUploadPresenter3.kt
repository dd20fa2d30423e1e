/*
 * Uploads an AzureUpload to the server and hands the parsed reply back to the calling screen.
 * callPresenter must run first, because it stores the Activity and builds the PreferenceStore that
 * uploadFileToServer reads the token from. The request runs asynchronously, and a loading dialog
 * stays up while it is in flight. On success the reply replaces data and is passed on only to a
 * SpeechEvaluationActivity. Error replies show their "error" text in a dialog, and with no
 * connection a sound plays and a message is shown instead.
 */
package com.rallelin.youhuu.presenter

import android.app.Activity
import android.app.Dialog
import android.widget.Toast
import com.google.gson.Gson
import com.rallelin.youhuu.modal.retrofit.ApiClient
import com.rallelin.youhuu.modal.retrofit.ApiService
import com.rallelin.youhuu.util.AppConstants
import com.rallelin.youhuu.util.ConnectivityReceiver
import com.rallelin.youhuu.util.DialogHelper
import com.rallelin.youhuu.util.PreferenceStore
import com.rallelin.youhuu.util.SoundPlayer
import com.rallelin.youhuu.view.activity.Assessment.SpeechEvaluationActivity
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import speech.model.AzureUpload
import java.io.IOException

class FileUploadPresenter3

{

    // Delivers nothing unless the Activity is a SpeechEvaluationActivity and a reply has already
    // been parsed into data.
    private fun publishData(expr: Activity?) {

        if (expr != null) {

            if (expr is SpeechEvaluationActivity) {

                if (data != null) {

                    expr.getFileUploadData(data!!)

                }
            }
        }
    }

    // Kept in a field so that both upload callbacks can dismiss the same loading dialog.
    private var progressDialog: Dialog? = null

    // The no-internet sound plays even when the dialog is skipped because the Activity is
    // finishing.
    private fun showMessage(message: String, showCancel: Boolean) {

        SoundPlayer.stopMusic()

        SoundPlayer.playMusic(context, AppConstants.NO_INTERNET)

        if (context != null && !context!!.isFinishing) {

            DialogHelper.showMessage(context, message, showCancel)

        }
    }

    private var context: Activity? = null

    private lateinit var preferencesStorage: PreferenceStore

    private var dialogs: DialogHelper? = null

    // Replaced only after a successful parse, so a later failed upload leaves the previous reply
    // here.
    private var data: AzureUpload? = null

    fun callPresenter(data: AzureUpload, context: Activity) {

        this.context = context

        preferencesStorage = PreferenceStore(context)

        dialogs = DialogHelper()

        uploadFileToServer(data)

    }

    private fun uploadFileToServer(upload: AzureUpload) {

        val call: Call<ResponseBody>

        if (ConnectivityReceiver.manualCheck()) {

            progressDialog = DialogHelper.showLoading(context, false)
            val apiService: ApiService = ApiClient.get()


            call = apiService.postAzureUploadURL(
                    preferencesStorage.getStringData("token"),
                    upload,
                    "16.8"
            )

            call.enqueue(object : Callback<ResponseBody> {

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {

                    dismissDialog()

                    Toast.makeText(context, AppConstants.SOMETHING_WRONG, Toast.LENGTH_SHORT).show()

                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

                    try {

                        // Both 200 and 201 count as success. The body must be a JSON object;
                        // otherwise the JSONException is caught below and data keeps its old
                        // value.
                        if (response.code() == 200 || response.code() == 201) {

                            val jsonObject = JSONObject(response.body()!!.string())

                            data = Gson().fromJson(
                                    jsonObject.toString(),
                                    AzureUpload::class.java)


                            publishData(context)

                        } else {

                            // A dialog appears only when the error body is a JSON object with an
                            // "error" key. Other error bodies produce no message.
                            val jsonObject = JSONObject(response.errorBody()!!.string())


                            if (jsonObject.has("error")) {

                                DialogHelper.showMessage(context, jsonObject["error"].toString(), false)

                            }


                        }


                    } catch (e: JSONException) {

                        e.printStackTrace()

                    } catch (e: IOException) {

                        e.printStackTrace()

                    }


                    // Reached after success, after error replies and after caught JSON or IO
                    // exceptions, so the loading dialog closes in each of those cases.
                    dismissDialog()

                }
            })

        } else {

            showMessage(AppConstants.CHECK_CONNECTION_FALSE, false)

        }


    }

    // Needs the context set by callPresenter, because the check dereferences it once a dialog is
    // showing.
    fun dismissDialog() {

        if (progressDialog != null && progressDialog!!.isShowing && !context!!.isFinishing && progressDialog!!.isShowing) {

            progressDialog!!.dismiss()
        }

    }

}
