/*
 * Fetches the social class data for the current child and delivers it to the live class screen or
 * the dashboard. callPresenter stores the activity and preferences, then getclassDetails runs in
 * one of two modes. With the loader it checks connectivity, shows a loading dialog and reports
 * server errors through dialogs and a toast. Without it the same request is sent with no
 * connectivity check and only successes are used. A successful body is parsed into a DashboardData
 * held in a field, which publishData forwards according to the activity type.
 */
package com.rallelin.youhuu.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.ConnectivityReceiver;
import com.rallelin.youhuu.util.DialogHelper;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.util.SoundPlayer;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.view.activity.Home.ChildDashboardActivity;
import com.rallelin.youhuu.view.activity.Liveclass.LiveClassActivity;

import app.model.course.DashboardData;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * callPresenter must run before any request, because both modes read context and
 * preferencesStorage.
 */
public class SocialClassPresenter {
    private Activity context;
    private Dialog loadingDialog;
    private PreferenceStore preferencesStorage;
    private DialogHelper dialogs;
    /**
     * Latest parsed response; the delayed dashboard delivery reads this field when it fires, not
     * when it was scheduled.
     */
    DashboardData data;

    private void getclassDetails(Boolean loader) {
        // Only the loader mode checks connectivity and gives feedback; the other branch goes
        // straight to the network.
        if (loader) {
            boolean connectionStatus = ConnectivityReceiver.manualCheck();
            if (connectionStatus) {
                loadingDialog = DialogHelper.showLoading(context, false);
                loadingDialog.setCanceledOnTouchOutside(false);
                ApiClient.get().getSocialClass(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"), "16.8")
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                JSONObject jsonObject;
                                try {
                                    // Only 200 and 201 are parsed; for any other code an error
                                    // dialog appears only if the JSON body has an "error" key.
                                    if (response.code() == 200 || response.code() == 201) {
                                        jsonObject = new JSONObject(response.body().string());
                                        data = new Gson().fromJson(jsonObject.toString(), DashboardData.class);
                                        publishData(context);
                                    } else {
                                        jsonObject = new JSONObject(response.errorBody().string());
                                        if (jsonObject.has("error"))
                                            DialogHelper.showMessage(context, jsonObject.get("error").toString(), false);
                                    }
                                } catch (JSONException e) {

                                    // Parse and read failures are only logged, then control falls
                                    // through to dismissDialog below.
                                    e.printStackTrace();
                                } catch (IOException e) {

                                    e.printStackTrace();
                                }

                                // Runs after both catch blocks, so the loader closes on success,
                                // on server errors and on parse failures.
                                dismissDialog();

                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {

                                // A transport failure shows a long toast instead of a dialog, then
                                // closes the loader.
                                Toast.makeText(context.getApplicationContext(), AppConstants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                                dismissDialog();

                            }
                        });

            } else showMessage(AppConstants.CHECK_CONNECTION_FALSE,false);
        } else {
            // silent refresh: no loader, errors are ignored
            ApiClient.get().getSocialClass(preferencesStorage.getStringData("token"), preferencesStorage.getStringData("childid"), "16.8")
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            JSONObject jsonObject;
                            try {
                                if (response.code() == 200 || response.code() == 201) {
                                    jsonObject = new JSONObject(response.body().string());
                                    data = new Gson().fromJson(jsonObject.toString(), DashboardData.class);
                                    publishData(context);
                                }
                            } catch (JSONException e) {
                            } catch (IOException e) {
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                        }
                    });
        }
    }

    /**
     * LiveClassActivity gets the data at once and ChildDashboardActivity gets it 3000 ms later;
     * any other activity gets nothing.
     */
    private void publishData(Activity context) {
        if (context != null) {
            if (context instanceof LiveClassActivity) {
                // A non-null in-app notification is copied into a static field in AppConstants
                // before delivery, so it is already set when SocialClassesFromServer runs.
                if (data.getInappNotification() != null)
                    AppConstants.InAppDataActionTemp = data.getInappNotification();
                ((LiveClassActivity) context).SocialClassesFromServer(data);
            } else if (context instanceof ChildDashboardActivity) {
                // The Runnable reads data when it fires, so if a newer response arrives within the
                // 3 seconds, every pending delivery passes on the newer data.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ((ChildDashboardActivity) context).SocialClassesFromServer(data);
                    }
                }, 3000);

            }

        }
    }
    /**
     * Stops current audio and plays the no-internet sound whatever the message is; in this class
     * it is only called for the offline case.
     */
    private void showMessage(String message, boolean showCancel) {
        SoundPlayer.stopMusic();
        SoundPlayer.playMusic(this.context, AppConstants.NO_INTERNET);
        if (context instanceof Activity && !context.isFinishing())
            // showing message to dialog
            DialogHelper.showMessage(this.context, message, showCancel);
    }

    public void callPresenter(Activity activity, Boolean showloader) {
        this.context = activity;
        preferencesStorage = new PreferenceStore(context.getApplicationContext());
        dialogs = new DialogHelper();
        getclassDetails(showloader);
    }

    public void dismissDialog() {
        // Dismisses only a loader that is showing, and only while the activity is not finishing.
        if ((loadingDialog != null) && loadingDialog.isShowing())
            if (!context.isFinishing())
                loadingDialog.dismiss();
    }
}
