/*
 * Loads the story list for the stored child and passes it to a StoryLibraryActivity. callPresenter
 * records the activity, builds PreferenceStore and DialogHelper, then requests the list with the
 * token and child id read from preferences. The response arrives asynchronously. A 200 or 201 body
 * is parsed by Gson into StoryListResponse and kept in data, and publishData hands it to the
 * activity. Other statuses show the server's "error" text, and a loading dialog covers the request
 * until dismissDialog closes it in the callback.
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
import com.rallelin.youhuu.view.activity.StoryTime.StoryLibraryActivity
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import app.story.StoryListResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StoryLibraryPresenter {

    private var context: Activity? = null
    private var preferencesStorage: PreferenceStore? = null
    private var dialogs: DialogHelper? = null
    private var loadingDialog: Dialog? = null

    /**
     * Must be called before anything else, because the request reads preferencesStorage and
     * context, which are set only here.
     */
    fun callPresenter(context: Activity) {
        this.context = context
        preferencesStorage = PreferenceStore(context)
        dialogs = DialogHelper()
        getclassDetails()
    }

    /**
     * Holds the last parsed list; it stays null if parsing fails, and publishData then skips the
     * activity.
     */
    private var data: StoryListResponse? = null

    private fun getclassDetails() {
        if (ConnectivityReceiver.manualCheck()) {
            loadingDialog = DialogHelper.showLoading(context, false)

            // The token and child id are read from PreferenceStore at call time, so changes to
            // them take effect on the next call.
            val call: Call<ResponseBody> =
                ApiClient.get().getStoriesListData(preferencesStorage!!.getStringData("token"),preferencesStorage!!.getStringData("childid"),"16.8")
            call.enqueue(object :
                Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // Treats 200 and 201 as success; for example, a 500 goes to the error branch
                    // and no list is delivered.
                    if (response.code() == 200 || response.code() == 201) {
                        try {
                            val jsonString = response.body()!!.string()
                            // A body that is not a JSON object throws JSONException here and is
                            // only printed, so the activity gets no list.
                            val js = JSONObject(jsonString)
                            data = Gson().fromJson(js.toString(), StoryListResponse::class.java)
                            publishData(context)
                        } catch (ee: JSONException) {
                            ee.printStackTrace()
                        } catch (ee: IOException) {
                            ee.printStackTrace()
                        }
                    } else {
                        try {
                            // Only an error body that parses as JSON with an "error" key produces
                            // a dialog; anything else is logged silently.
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
                    // Closes the loading dialog after either branch of the response handling.
                    dismissDialog()
                }

                // The toast uses the application context rather than the activity, with a long
                // duration, but context must still be non-null to reach it.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    dismissDialog()
                    Toast.makeText(context!!.applicationContext, AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show()
                }
            })
        } else {
            // Offline path: no call is made and the user gets the no-connection message and sound.
            showMessage(AppConstants.CHECK_CONNECTION_FALSE, false)
        }
    }

    /**
     * Only a StoryLibraryActivity with a non-null parsed list receives storyListData; any other
     * activity type is ignored.
     */
    private fun publishData(context: Activity?) {
        when (context) {
            is StoryLibraryActivity -> if (data != null) {
                context.storyListData(data!!)
            }
        }
    }

    /**
     * The sound plays even when the dialog is skipped because the activity is null or finishing.
     */
    private fun showMessage(message: String, showCancel: Boolean) {
        SoundPlayer.stopMusic()
        SoundPlayer.playMusic(context, AppConstants.NO_INTERNET)
        if (context != null && !context!!.isFinishing) {
            DialogHelper.showMessage(context, message, showCancel)
        }
    }

    /**
     * Dismisses only a showing dialog on an activity that is not finishing, so repeated calls do
     * nothing.
     */
    fun dismissDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing && !context!!.isFinishing) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }
}
